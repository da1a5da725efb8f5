package com.obrelix.client;

import com.obrelix.doc.Operations;

/**
	Controller that handles user interface gestures for record views.
*/
public abstract class RecordView {
	
	//view-platform interface
	private int tableIndex;	//index of displayed table
	private String [] text;	//buffer of last text synched to or from view



	/**
		Create a record view with the specified number of editable fields.
	
		@param tableIndex enumeration of the table index of the accessed table
	*/
    protected RecordView(int tableIndex) {
		this.tableIndex = tableIndex;
		// A positive table index sizes the buffer to that table's entry in the expanded config.
		// Any other index gets a single slot.
		if (tableIndex > 0)
			text = new String [App.app.getExpandedCurrentConfig().tables[tableIndex].size()];
		else
			text = new String [1];
		// Each slot starts empty rather than null, so the equals checks in onControlTextChange and
		// setText never see null.
		for (int i = 0; i < text.length; i++)
			text[i] = "";
	}



	/**
		Get the index of the table displayed by this view
	
		@return index of table
	*/
	public int getTableIndex() {
		return tableIndex;
	}



	/**
		Get the number of editable controls in this view.
	
		@return number of editable controls
	*/
	public int getControlCount() {
		// This is one less than the buffer length. A view built with a table index of zero or less
		// therefore reports no controls.
		return text.length - 1;
	}



	//update view's text
	/**
		Set the text of an editable control in this view.
	
		@param index index of control to modify
		@param s new text
	*/
	public abstract void setControlText(int index, String s);



	/**
		Get the index of the focused control.
	
		@return index of focused control
	*/
	public abstract int getFocusIndex();



	/**
		Get the position of the caret in the focused control.
	
		@return position of caret (zero for line start)
	*/
	public abstract int getEditPos();



	/**
		Set the position of the caret in the focused control.
	
		@param pos position of caret (zero for line start)
	*/
	public abstract void setEditPos(int pos);



	/**
		Get the start position of the current selection in the focused control.
	
		@return position of selection start
	*/
	public abstract int getControlSelectionStart();



	/**
		Get the end position of the current selection in the focused control.
	
		@return index to one past last selected character in focused control
	*/
	public abstract int getControlSelectionEnd();



	/**
		Get the internal string of the focused control.
	
		@return internal text of focused control
	*/
	public abstract String getControlText();



	/**
		return true if the current editor contains a selection
	*/
	public boolean isTextSelected() {
		return getControlSelectionEnd() > getControlSelectionStart();
	}



	/**
		Show or hide the symbol substitution popup menu.
	
		@param b true to show substitution popup; false to hide
	*/
	public abstract void setSubstitutionIndicator(boolean b);



	/**
		Set the focus to the specified editable control.
	
		@param index index of control to focus
	*/
	public abstract void focus(int index);



	//mutators and behaviors
	/**
		Handle user changed text in the view.
	
		@param index index of modified control
		@param s the new control text
	*/
    protected void onControlTextChange(int index, String s) {
		// Text is converted before the comparison, so an edit that only changes the platform form
		// is not reported as a change.
		s = Platform.toInternal(s);
		// An unchanged value returns here without notifying the application.
		if (text[index].equals(s))
			return;
		text[index] = s;
		App.app.onTextChange(index, s);
	}



	/**
		Handle a change of focus.
	
		@param index index of control
		@param focus true if the focus is in the text control; false if it leaves
	*/
    protected void onFocusChange(int index, boolean focus) {
		App.app.onFocusChange(index, focus);
	}



	/**
		Handle a double-click gesture
	
		@param index index of control double-clicked upon
	*/
	protected void onDoubleClick(int index) {
		if (Operations.canLink())
			App.app.startLink();
	}



	/**
		Set the value of a text control. Does not notify
		the application of state change

		@param i index of control
		@param s new text
	*/
	public void setText(int i, String s) {
		// The internal form is compared and stored. Only control 0 is converted to control form
		// before display, and textPaste relies on this split.
		if (s.equals(text[i]))
			return;
		text[i] = s;
		if (i == 0)
			s = Platform.toControl(s);
		setControlText(i, s);
	}



	/**
		Disable the view content when the content
		is required but does not exist.
	*/
	public abstract void disable(int index);



	/**
		return true if delete operation is available
	*/
	public boolean canDelete() {
		// On mac, delete removes text before the caret, so something must precede the selection
		// end. Elsewhere, something must follow the selection start. This matches textDelete.
		if (Platform.IS_MAC)
			return getControlSelectionEnd() > 0;
		else
			return getControlSelectionStart() < getControlText().length();
	}



	/**
		copy the current text selection to the application clipboard
	*/
	public void textCopy() {
		String s = getControlText().substring(getControlSelectionStart(), getControlSelectionEnd());
		s = Platform.toControl(s);
		App.app.putClipboardText(s);
	}



	/**
		copy the current text selection to the application clipboard
		then delete it
	*/
	public void textCut() {
		// The copy must come first, because the delete removes the selection it reads.
		textCopy();
		textDelete();
	}



	/**
		overwrite the current text selection with text
		from the application clipboard
	*/
	public void textPaste() {
		String oldText = getControlText();
		int a = getControlSelectionStart();
		int b = getControlSelectionEnd();
		String pasteText = App.app.getClipboardText();
		// Control 0 holds control-form text, so only the other controls get pasted text converted
		// to internal form.
		if (getFocusIndex() > 0)
			pasteText = Platform.toInternal(pasteText);
		String newText;
		newText = oldText.substring(0, a);
		newText += pasteText;
		newText += oldText.substring(b);
		setControlText(getFocusIndex(), newText);
		// The caret lands just after the pasted text. For example, a=2 with "abc" pasted gives a
		// caret at 5.
		setEditPos(a + pasteText.length());
	}



	/**
		remove the current text selection. Without a selection,
		remove the char before the caret on mac, after it elsewhere
	*/
	public void textDelete() {
		String oldText = getControlText();
		int a = getControlSelectionStart();
		int b = getControlSelectionEnd();
		// An empty selection is widened by one character: before the caret on mac, after it
		// elsewhere.
		if (a == b) {
			if (Platform.IS_MAC)
				a--;
			else
				b++;
		}
		String newText;
		newText = oldText.substring(0, a);
		newText += oldText.substring(b);
		setControlText(getFocusIndex(), newText);
		// The caret moves to the start of the removed range.
		setEditPos(a);
	}
	
}
