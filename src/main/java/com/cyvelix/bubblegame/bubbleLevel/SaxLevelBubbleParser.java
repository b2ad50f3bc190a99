/*
 * Loads a level from an XML stream. SAX events fill a LevelDataInfo, and getLevelData then
 * converts it into a LevelData. One parser and one handler are built in the constructor and reused
 * across calls. The handler replaces its info object and text buffer at every startDocument, so
 * each parse starts fresh. Because every call on an instance shares that handler, calls should not
 * overlap. SAX and IO exceptions are printed, and whatever the handler collected is still
 * returned.
 */
package com.cyvelix.bubblegame.bubbleLevel;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxLevelBubbleParser {

	public static final String TAG = "SaxLevelBubbleParser";
	
	private SAXParser mParser;
	private LevelBubbleHandler mHandler;
	
	public SaxLevelBubbleParser() {
		try {
			SAXParserFactory sf = SAXParserFactory.newInstance();
			// without it the JDK's parser leaves localName empty
			sf.setNamespaceAware(true);
			mParser = sf.newSAXParser();
			// level files never need external entities
			mParser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
			mParser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		mHandler = new LevelBubbleHandler();
	}

	public LevelData getLevelData(InputStream pIs) {
		LevelDataInfo info = parse(pIs);
		// Java evaluates these arguments left to right, so getBubbles picks the palette index
		// before getCommonBubbles reads it, and the two stay consistent.
		LevelData data = new LevelData(
				info.getBubbles(), 
				info.getCommonBubbles(), 
				info.getBubbleCount(), 
				info.getOneStarScore(),
				info.getTwoStarScore(), 
				info.getThreeStarScore());
		return data;
	}

	private LevelDataInfo parse(InputStream pIs) {
		try {
			mParser.parse(pIs, mHandler);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a caught exception this is the partly filled info from the interrupted parse.
		return mHandler.getLevelBubbleInfo();
	}

	/**
	 * Matches elements by localName and ignores any element not listed below.
	 */
	private class LevelBubbleHandler extends DefaultHandler {

		private LevelDataInfo mBubbleDataInfo;
		private StringBuilder mBuilder;
		public final String START = "leveldatainfo";
		public final String COUNT = "count";
		public final String DATA = "data";
		public final String ONE_STAR_SCORE = "onestarscore";
		public final String TWO_STAR_SCORE = "twostarscore";
		public final String THREE_STAR_SCORE = "threestarscore";

		public LevelDataInfo getLevelBubbleInfo() {
			return mBubbleDataInfo;
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// SAX may deliver one element's text in several chunks, so the chunks are appended
			// rather than replacing the buffer.
			mBuilder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// The buffer holds only the text seen since the most recent startElement, so these
			// values are read correctly from leaf elements.
			if (localName.equals(COUNT)) {
				mBubbleDataInfo.setBubbleCount(getInt());
			} else if (localName.equals(DATA)){
				mBubbleDataInfo.setBubbles(mBuilder.toString().trim());
			}else if (localName.equals(ONE_STAR_SCORE)) {
				mBubbleDataInfo.setOneStarScore(getInt());
			}else if (localName.equals(TWO_STAR_SCORE)) {
				mBubbleDataInfo.setTwoStarScore(getInt());
			}else if (localName.equals(THREE_STAR_SCORE)) {
				mBubbleDataInfo.setThreeStarScore(getInt());
			}
		}
		
		@Override
		public void startDocument() throws SAXException {
			mBubbleDataInfo = new LevelDataInfo();
			mBuilder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Clearing here keeps each element's text separate from the text of the elements
			// before it.
			mBuilder.setLength(0);
		}

		private int getInt() {
			// Empty or non-numeric text throws NumberFormatException, which the catch blocks in
			// parse do not handle.
			return Integer.parseInt(mBuilder.toString().trim());
		}

	}
}
