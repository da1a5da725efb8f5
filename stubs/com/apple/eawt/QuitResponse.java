// Stand-in for the macOS host (com.apple.eawt), which only Apple's JDK on macOS had; see README.md.
package com.apple.eawt;

// the program's answer to the host's quit request
public class QuitResponse {
	/**
	 * Does nothing here; Apple's cancels the pending quit.
	 */
	public void cancelQuit() {
	}
}
