/*
 * Presents six canned feedback answers in a list inside an AlertDialog. Choosing any row but the
 * last records that answer and rewards 300 gold; the last row opens a second dialog with a
 * free-text field. That second dialog is built once and reused; its submit sends the trimmed text
 * through the same reward path and its cancel reopens the list.
 */
package com.cyvelix.bubblegame.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.legend.pt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedbackDialog extends AlertDialog {

	public static final String KEY = "text";
	public static final int MAX_TEXT_NUM = 100;

	private final TextView mTitle;
	private final ListView mListView;
	private AlertDialog.Builder mOtherFeedback;
	private AlertDialog mOtherFeedbackDialog;

	/**
	 * Field initializers run after super(context) and before the constructor body, so mItems is
	 * filled when getData builds the adapter.
	 */
	private final String[] mItems = getListItems();

	public FeedbackDialog(Context context) {
		super(context);

		final View view = LayoutInflater.from(context).inflate(R.layout.feedback_dialog, null);

		mTitle = (TextView) view.findViewById(R.id.title);
		mTitle.setText(BubbleApplication.getInstance().getString(R.string.feedback_title, Integer.valueOf(300)));

		mListView = (ListView) view.findViewById(R.id.content);
		mListView.setCacheColorHint(0);
		// Each row is a one-entry map whose KEY value fills R.id.text in the feedback_listview
		// layout.
		mListView.setAdapter(new SimpleAdapter(context, getData(), R.layout.feedback_listview, new String[] { KEY },
				new int[] { R.id.text }));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> pAdater, View pView, int pPosition, long pId) {
				// The list dialog is dismissed before either branch; on the free-text path only
				// that dialog's cancel button shows it again.
				FeedbackDialog.this.dismiss();
				// Only the last row, the other_feedback entry, opens the free-text dialog; every
				// other row sends its own label text.
				if(pPosition < pAdater.getCount() - 1) {
					sendEvent(mItems[pPosition]);
				} else {
					showOtherDialog();
				}
			}
		});

		setView(view);
	}

	/**
	 * The last entry must stay other_feedback, because the click handler treats the final position
	 * as the free-text option.
	 */
	private String[] getListItems() {
		String[] items = new String[6];
		Context context = BubbleApplication.getInstance();
		items[0] = context.getString(R.string.level_too_hard);
		items[1] = context.getString(R.string.energy_too_less);
		items[2] = context.getString(R.string.too_slack);
		items[3] = context.getString(R.string.too_unstable);
		items[4] = context.getString(R.string.good_game);
		items[5] = context.getString(R.string.other_feedback);
		return items;
	}

	private ArrayList<HashMap<String, String>> getData() {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < mItems.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY, mItems[i]);
			list.add(map);
		}
		return list;
	}

	private void showOtherDialog() {
		BubbleApplication.getInstance().getHandler().post(new Runnable() {

			@Override
			public void run() {
				// The first call builds and shows the dialog; later calls reshow the same
				// instance, so previously typed text is still in the field.
				if (mOtherFeedbackDialog == null) {
					mOtherFeedbackDialog = getOtherFeedback().show();
				} else {
					mOtherFeedbackDialog.show();
				}
			}
		});
	}

	private AlertDialog.Builder getOtherFeedback() {
		// The builder and its EditText are made only once, and both button listeners capture that
		// same EditText.
		if (mOtherFeedback == null) {
			final EditText editText = getFeedbackEditText();
			mOtherFeedback = new AlertDialog.Builder(BubbleApplication.getInstance().getGame());
			mOtherFeedback.setView(editText);
			mOtherFeedback.setPositiveButton(BubbleApplication.getInstance().getString(R.string.submit), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					final String info = editText.getText().toString().trim();
					// Blank or whitespace-only input shows a toast and sends nothing.
					if (info.equalsIgnoreCase("")) {
						BubbleApplication.getInstance().toast(R.string.feedback_cannot_empty);
					} else {
						dialog.dismiss();
						sendEvent(info);
					}
				}
			});
			mOtherFeedback.setNegativeButton(BubbleApplication.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Cancel returns the player to the list dialog.
					FeedbackDialog.this.show();
				}
			});
		}
		return mOtherFeedback;
	}

	/**
	 * Every sent answer logs EVENT_FEEDBACK with the text, updates the feedback time, adds 300
	 * gold and shows a toast with that amount.
	 */
	private void sendEvent(String pInfo) {
		BubbleApplication.getInstance().getAnalysisTool()
				.onEvent(BubbleApplication.getInstance(), "EVENT_FEEDBACK", pInfo);
		BubbleApplication.getInstance().updateFeedbackTime();
		BubbleApplication.getInstance().addGold(300);
		BubbleApplication.getInstance().toast(BubbleApplication.getInstance()
				.getStringToast(R.string.feedback_prize_gold, Integer.valueOf(300)));
	}

	private EditText getFeedbackEditText() {
		final EditText edit = new EditText(BubbleApplication.getInstance().getGame());
		edit.setHeight(300);
		edit.addTextChangedListener(new TextWatcher() {
			private CharSequence	temp;
			private int				selectionStart;
			private int				selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Keeps the sequence passed before the edit, which afterTextChanged checks against
				// the 100-character limit.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = edit.getSelectionStart();
				selectionEnd = edit.getSelectionEnd();
				// Over the limit, the range from one before the selection start to the selection
				// end is deleted, the text is set back and the cursor moved.
				if (temp.length() > 100) {
					s.delete(selectionStart - 1, selectionEnd);
					edit.setText(s);
					edit.setSelection(selectionStart + 100);
				}
			}
		});
		return edit;
	}
}
