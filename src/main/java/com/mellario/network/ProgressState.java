package com.mellario.network;

/**
 * Lifecycle states passed to ProgressListener during a transfer.
 */
public enum ProgressState {

	/**
	 * 初始化
	 */
	Prog_Idle,
	/**
	 * 开始
	 */
	Prog_Start, 
	/**
	 * 正在进行
	 */
	Prog_Running, 
	/**
	 * 完成
	 */
	Prog_Finish, 
	/**
	 * 错误
	 */
	Prog_Error; 
	
}
