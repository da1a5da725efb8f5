// Stand-in for the macOS host (com.apple.eio), which only Apple's JDK on macOS had; see README.md.
package com.apple.eio;

// file type and creator codes are HFS metadata, which other file systems do not keep
public class FileManager {
	/**
	 * Does nothing here; Apple's writes both codes onto the file.
	 */
	public static void setFileTypeAndCreator(String path, int type, int creator) {
	}
}
