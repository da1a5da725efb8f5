// Stand-in for the macOS host (com.apple.eawt), which only Apple's JDK on macOS had; see README.md.
package com.apple.eawt;

// on the Mac the host keeps these handlers and calls them from its menus and the Finder;
// there is no such host here, so nothing calls them but a test that plays the host
public class Application {
	public void setAboutHandler(AboutHandler handler) {
	}

	public void setOpenFileHandler(OpenFilesHandler handler) {
	}

	public void setPrintFileHandler(PrintFilesHandler handler) {
	}

	public void setQuitHandler(QuitHandler handler) {
	}

	public void setPreferencesHandler(PreferencesHandler handler) {
	}

	// the host's help viewer is not rebuilt here
	public void openHelpViewer() {
	}
}
