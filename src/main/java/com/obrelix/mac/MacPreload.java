/*
 * Package-private constants for the Mac build: an upgrade flag fixed at false and three
 * error-message texts.
 */
package com.obrelix.mac;

class MacPreload {
	static final boolean IS_UPGRADE = false;
	static final String REOPEN_FILE_ERROR = "Please save or discard current genogram before attempting to load a new one!";
	static final String UPGRADE_ERROR = "Upgrade failed:  Please reinstall original purchased copy, then try again.";
	static final String INSTALL_ERROR = "Nonfatal install error.";
}
