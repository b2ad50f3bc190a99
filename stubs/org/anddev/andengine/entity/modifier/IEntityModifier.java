// Stand-in for AndEngine GLES1's IEntityModifier: a modifier of an IEntity, run by the entity's update.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {

	@Override
	IEntityModifier deepCopy() throws DeepCopyNotSupportedException;

	public static interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
	}

	public static interface IEntityModifierMatcher {
		boolean matches(IModifier<IEntity> pModifier);
	}
}
