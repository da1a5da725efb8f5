package com.obrelix.client;

import java.util.Enumeration;
import java.util.Vector;

/**
	A controller class that specializes BaseView by a floating field
	selector and editing behaviors. Implemented by a CardLayer.
	
*/
public abstract class SchemaView {

	//view interface
	protected static final int POINT_INTERIOR = 1, POINT_LEFT = 2, POINT_RIGHT = 3, POINT_AVAILABLE = 4;
	/**
	 * This width is in grid cells, not pixels.
	 */
	private static final int INIT_WIDTH = 6;

	//view state
	private int flybyMode;
	private Field flybyField, selectedField;
	private int flybyX, flybyY;
	private int dragLeftX, dragRightX, dragY;



	/**
		Respond to user renaming of a field.
	
		@param f field being renamed
	
		@param s new name of field
	*/
	protected abstract void setFieldName(Field f, String s);



	/**
		Perform application behaviors after schema update.
	*/
	protected abstract void modified();



	/**
		Get the BaseView this view contains.
	
		@return BaseView content of the CardLayer
	*/
	protected abstract BaseView getBaseView();



	/**
		Set the cursor to the specified format.
	
		@param mode code of format (POINT_xx constants)
	*/
	protected abstract void setCursor(int mode);



	/**
		Show or hide editor for selecting field to display.
	
		@param field selected field
		@param on true to highlight the field; false to turn off highlight
	*/
	protected abstract void setFieldSelected(Field field, boolean on);



	/**
		Dispose of resources created by this view.
	*/
	public void dispose() {
		// A field left without a name is discarded rather than kept.
		if(selectedField != null && selectedField.name.length() == 0)
			removeField(selectedField);
		selectedField = null;
		getBaseView().dispose();
	}



	/**
		Remove a field from the schema layout.
	
		@param f field to remove
	*/
	protected void removeField(Field f) {
		getBaseView().fields.removeElement(f);
		modified();
	}



	/**
		Insert a field into the schema layout.
	
		@param f field to insert
	*/
	protected void insertField(Field f) {
		getBaseView().fields.addElement(f);
		getBaseView().repositionField(f);
		modified();
	}



	/**
		Get content of selected field.
	
		@return a Field containing the currently selected schema
	*/
	public Field getSelectedField() {
		return selectedField;
	}



	/**
		Set the name of the currently selected field.
		Remove the field if there is no name.

		@param s new name for field
	*/
	public void setFieldName(String s) {
		if (selectedField == null)
			return;
		if (s == null) {
			setFieldName(selectedField, "");
			// The name is cleared before the field is removed from the layout.
			removeField(selectedField);
			selectedField = null;
		} else {
			setFieldName(selectedField, s);
			modified();
		}
	}



	/**
		Get the name of the currently selected field
	
		@return name of selected field
	*/
	public String getFieldName() {
		if (selectedField != null)
			return selectedField.name;
		else
			return null;
	}



	//user response declarations
	/**
		Process user gestures inside CardLayer view.
	
		@param action message code
	
		@param x pixel x value relative to upper left corner of CardLayer
	
		@param y pixel y value relative to uppper left corner of CardLayer
	*/
	public void onMouseEvent(int action, int x, int y) {
		switch(action) {
			case Framework.MOUSE_MOVE:	//pointer moved: track what lies under it
				// Only whatsAt sets flybyField, and only when the pointer is over a field's edit
				// strip.
				flybyField = null;
				flybyMode = whatsAt(x, y);
				setCursor(flybyMode);
				flybyX = x;
				flybyY = y;
				return;
			case Framework.MOUSE_DOWN:	//press: select or insert a field
				// The previous selection is unhighlighted. If it still has no name, it is removed
				// instead.
				if (selectedField != null) {
					if (selectedField.name.length() > 0)
						setFieldSelected(selectedField, false);
					else {
						removeField(selectedField);
						selectedField = null;
					}
				}
				// Mode 0 means the press landed outside the grid.
				if (flybyMode == 0)
					return;
				selectedField = flybyField;
				// Here flybyField is null, so insert supplies the new selectedField.
				if (flybyMode == POINT_AVAILABLE)
					insert();
				setFieldSelected(selectedField, true);
				return;
			case Framework.MOUSE_DRAG:	//drag
				if (flybyMode != 0)
					drag(x, y);
				return;
			case Framework.MOUSE_UP:	//release
				if(flybyMode != 0)
					drop(x, y);
				return;
		}
	}
	
	
	
	
	//widget behaviors
	//fields sit on a grid of 9 x 35 pixel cells, 50 columns by 3 rows
	private int whatsAt(int x, int y) {
		BaseView b = getBaseView();
		if (x < 0)
			return 0;
		if (x >= 0 + BaseView.COLUMNS * BaseView.CELL_WIDTH)
			return 0;
		if (y < 0)
			return 0;
		if (y >= 0 + BaseView.ROWS * BaseView.CELL_HEIGHT)
			return 0;
		int i = x / BaseView.CELL_WIDTH;
		int j = y / BaseView.CELL_HEIGHT;
		for (Enumeration en = b.fields.elements();en.hasMoreElements();) {
			Field f = (Field)en.nextElement();
			if (f == null)
				continue;
			// A hit needs the pointer in the field's row and columns and within the edit strip
			// below the label.
			if (j == f.y)
				if (i >= f.x)
					if (i < f.x + f.w)
						if (y >= f.y * BaseView.CELL_HEIGHT + BaseView.LABEL_HEIGHT)
							if (y <= f.y * BaseView.CELL_HEIGHT + BaseView.LABEL_HEIGHT + BaseView.EDIT_HEIGHT) {
								flybyField = f;
								// Within 3 px of either end, the pointer picks that end for
								// resizing.
								if (x <= f.x * BaseView.CELL_WIDTH + 3)
									return POINT_LEFT;
								else if(x >= (f.x + f.w) * BaseView.CELL_WIDTH - 3)
									return POINT_RIGHT;
								else
									return POINT_INTERIOR;
							}
		}
		// The pointer is inside the grid but over no field, so a new field can go here.
		return POINT_AVAILABLE;
	}



	private void insert() {
		Field f = new Field();
		f.x = flybyX / BaseView.CELL_WIDTH;
		f.y = flybyY / BaseView.CELL_HEIGHT;
		f.w = INIT_WIDTH;
		f.name = Preload.DEFAULT_FIELD_NAME;
		for (Enumeration en = getBaseView().fields.elements(); en.hasMoreElements();) {
			Field f2 = (Field)en.nextElement();
			if (f2 == null)
				continue;
			// The new field is cut short at any field starting to its right in the same row. For
			// example, at column 10 with a field at 13, the width becomes 3.
			if ((f2.x > f.x) && (f2.x < f.x + f.w) && (f2.y == f.y))
				f.w = f2.x - f.x;
		}
		insertField(f);
		selectedField = f;
		flybyField = f;
		flybyMode = POINT_INTERIOR;
		setCursor(POINT_INTERIOR);
	}



	private void drag(int x, int y) {
		getBaseView();
		// Bounds are recomputed from the stored cell position on every move and offset by the
		// total motion since the press. flybyX is not updated while dragging.
		dragLeftX = selectedField.x * BaseView.CELL_WIDTH;
		dragRightX = (selectedField.x + selectedField.w) * BaseView.CELL_WIDTH;
		dragY = selectedField.y * BaseView.CELL_HEIGHT;
		// Grabbing the right end moves only the right edge, grabbing the left end moves only the
		// left edge, and the interior moves both.
		if (flybyMode != POINT_RIGHT)
			dragLeftX += (x - flybyX);
		if (flybyMode != POINT_LEFT)
			dragRightX += (x - flybyX);
		// The clamps keep left <= right and both edges within 0..PANEL_WIDTH.
		if (flybyMode != POINT_RIGHT) {
			if (dragLeftX > dragRightX)
				dragLeftX = dragRightX;
			if (dragLeftX < 0)
				dragLeftX = 0;
		}
		if (flybyMode != POINT_LEFT) {
			if (dragRightX < dragLeftX)
				dragRightX = dragLeftX;
			if (dragRightX > BaseView.PANEL_WIDTH)
				dragRightX = BaseView.PANEL_WIDTH;
		}
		// Only an interior drag moves the field between rows.
		if (flybyMode == POINT_INTERIOR)
			dragY += (y - flybyY);
		getBaseView().repositionField(selectedField, dragLeftX, dragY, dragRightX - dragLeftX);
	}



	private void drop(int x, int y) {
		drag(x, y);
		BaseView b = getBaseView();
		//snap to the nearest grid cell
		int left = (dragLeftX + 4) / BaseView.CELL_WIDTH, right = (dragRightX + 4) / BaseView.CELL_WIDTH;
		boolean exists = left < right;
		// With 35 px rows, the range -17..87 rounds to rows 0..2. A drop outside it, or one that
		// collapses the width, deletes the field.
		if(dragY < -17 || dragY >= 88)
			exists = false;
		if(!exists) {
			setFieldSelected(selectedField, false);
			removeField(selectedField);
			return;
		}
		selectedField.x = left;
		selectedField.y = (dragY + 17) / BaseView.CELL_HEIGHT;
		selectedField.w = right - left;
		getBaseView().repositionField(selectedField);
		// The loop walks a clone because removeField changes the vector.
		for (Enumeration en = ((Vector)b.fields.clone()).elements();en.hasMoreElements();) {
			Field f = (Field)en.nextElement();
			if (f == null || f == selectedField)
				continue;
			if (f.y != selectedField.y || f.x >= selectedField.x + selectedField.w
					|| f.x + f.w <= selectedField.x)
				continue;
			// Other fields in the row give way. One overlapping from the left is cut short, one
			// fully covered is removed, and one sticking out to the right keeps only that part.
			if (f.x < selectedField.x)
				f.w = selectedField.x - f.x;
			else if (f.x + f.w <= selectedField.x + selectedField.w) {
				removeField(f);
				continue;
			}
			else {
				int a = f.x + f.w;
				f.x = selectedField.x + selectedField.w;
				f.w = a - f.x;
			}
				
			getBaseView().repositionField(f);
		}
		modified();
	}

}
