// Stand-in for the macOS host (com.apple.eawt), which only Apple's JDK on macOS had; see README.md.
package com.apple.eawt;

import java.io.File;
import java.util.List;

public abstract class AppEvent {
	public static class AboutEvent extends AppEvent {
	}

	public static class QuitEvent extends AppEvent {
	}

	public static class PreferencesEvent extends AppEvent {
	}

	// the files the host hands the program
	public abstract static class FilesEvent extends AppEvent {
		private final List<File> files;

		FilesEvent(List<File> files) {
			this.files = files;
		}

		public List<File> getFiles() {
			return files;
		}
	}

	public static class OpenFilesEvent extends FilesEvent {
		public OpenFilesEvent(List<File> files) {
			super(files);
		}
	}

	public static class PrintFilesEvent extends FilesEvent {
		public PrintFilesEvent(List<File> files) {
			super(files);
		}
	}
}
