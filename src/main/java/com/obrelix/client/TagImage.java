package com.obrelix.client;

import com.obrelix.blob.Blob;
import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.blob.Blobable;

import java.io.IOException;

/**
	A class that encodes icons appearing on image tags.
*/
public class TagImage implements Blobable {

	public static final int SIZE = 16;

	public String name;
	public Blob image;



	public TagImage() {
	}



	/**
		Create a tag image from binary data in a blob format.

		@param in input stream that encodes a tag image
	*/
	public TagImage(BlobInputStream in) throws IOException {
		read(in);
	}



	/**
		Convert instance data to a blob output stream.
	
		@param out output stream to receive data
	*/
	public void write (BlobOutputStream out) throws IOException {
		// The write order of image, name, then stop marker must match read.
		image.write(out);
		out.writeUTF(name);
		out.writeStop();
	}



	/**
		Set instance data from a blob input stream.

		@param in input stream to read data
	*/
	public void read(BlobInputStream in) throws IOException {
		// Reading follows the same order as write: image, name, then stop marker.
		image = new Blob(in);
		name = in.readUTF();
		in.readStop();
	}

}
