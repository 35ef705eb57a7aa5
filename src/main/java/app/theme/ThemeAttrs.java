/*
 * Exposes attributeIds, filled once in the static initializer with three platform attributes
 * followed by nine app attribute ids.
 */
package app.theme;

public abstract class ThemeAttrs
{
	static {
		attributeIds = new int[] {
			android.R.attr.orientation,
			android.R.attr.clipToPadding,
			android.R.attr.descendantFocusability,
			2130903510,
			2130903511,
			2130903512,
			2130903513,
			2130903514,
			2130903669,
			2130903973,
			2130904030,
			2130904041
		};
	}


	public static final int[] attributeIds;
}
