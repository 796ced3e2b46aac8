/*
 * Named int constants in name and value order, copied into callers at compile time.
 */
package net.norteza.res;

public final class LayoutIds {
	public static final int center_aligned_item = 2130903044;
	public static final int complex_list_item = 2130903045;
	/**
	 * ViewIds has a constant with this same name but the value 2131492909, so callers must qualify
	 * the field by its class.
	 */
	public static final int complex_list_item_edittext = 2130903046;
	public static final int complex_list_item_footer_image = 2130903047;
	public static final int complex_list_item_footer_text = 2130903048;
	public static final int complex_list_item_header_image = 2130903049;
	public static final int complex_list_item_hint = 2130903050;
	public static final int complex_list_item_slider = 2130903051;
	public static final int complex_list_item_switcher = 2130903052;
	public static final int dialog = 2130903053;
	public static final int dialog_button = 2130903054;
	public static final int dialog_button_default = 2130903055;
	public static final int dialog_edit_text = 2130903056;
	public static final int preference_activity = 2130903057;
	public static final int preference_content = 2130903058;
	public static final int simple_list_item_1 = 2130903059;
	public static final int titlebar = 2130903060;
}
