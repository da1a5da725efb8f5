// Stand-in for the macOS host (com.apple.eawt), which only Apple's JDK on macOS had; see README.md.
package com.apple.eawt;

public interface PreferencesHandler {
	void handlePreferences(AppEvent.PreferencesEvent e);
}
