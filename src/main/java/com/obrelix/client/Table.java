package com.obrelix.client;

import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.blob.Blobable;

import java.io.IOException;
import java.util.Vector;

/**
	A class that specializes a vector of fields as a structured record, used
	for table schemas and by tag schemas
*/
public class Table extends Vector implements Blobable {
	
	public Table() {
	}
	
	
	
	/**
		Create a new table that encloses the records read from a
		blob input stream.
		
		@param in a blob input stream
	*/
	public Table(BlobInputStream in) throws IOException {
		read(in);
	}
	



	/**
		Write the table's binary representation to the blob output stream,
		fields ordered by row and then by column.
	
		@param out a binary blob output stream
	*/
	public void write(BlobOutputStream out) throws IOException {
		// The count written excludes slot 0, which read leaves empty.
		out.writeInt(size()-1);
		Field [] fields = new Field[size()];
		copyInto(fields);		
		// Each pass writes the remaining field with the smallest row*100+column and clears it in
		// the copy, so the vector itself is untouched. On a tie, the lower index goes first.
		for(;;) {
			int winner = -1;
			int winValue = 10000;
			for (int i=1;i<fields.length;i++) {
				if (fields[i] != null)
					if (fields[i].x + fields[i].y * 100 < winValue) {
						winner = i;
						winValue = fields[i].x + fields[i].y * 100;
					}
			}
			if(winner < 0)
				break;
			fields[winner].write(out);
			fields[winner] = null;
		}
	}



	/**
		Populate the vector with the fields contained in the blob input stream.
	
		@param in the blob input stream to read
	*/
	public void read(BlobInputStream in) throws IOException {
		//element 0 is left empty; fields start at index 1
		int n = in.readInt();
		// Slot 0 stays null, and fields fill indices 1..n.
		setSize(n+1);
		for(int i=1;i<=n;i++)
			setElementAt(new Field(in), i);
	}



}
