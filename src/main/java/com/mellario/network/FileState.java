package com.mellario.network;

/**
 * What a path names on disk.
 */
public enum FileState {
	/**
	 * Nothing at the path, or something that is neither a file nor a folder.
	 */
	FState_None,
	FState_File,
	FState_Dir;
}
