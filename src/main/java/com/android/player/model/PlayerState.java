/*
 * Enumerates the playback states, from preparing through playing, pausing, buffering and waiting
 * on mobile data, to completion, error and stop.
 */
package com.android.player.model;

/**
 * 播放器状态，PlayerManager 通过 VideoPlayer.onPlayerState 分发
 */
public enum PlayerState {
    STATE_START,        // 准备完成，开始播放
    STATE_PLAY,         // 恢复播放
    STATE_PAUSE,        // 用户暂停
    STATE_ON_PAUSE,     // 界面进入后台暂停
    STATE_BUFFER,       // 缓冲中
    STATE_PREPARE,      // 准备中
    STATE_MOBILE,       // 非WIFI环境，等待用户确认
    STATE_COMPLETION,   // 播放结束
    STATE_ERROR,        // 播放错误
    STATE_STOP          // 停止 / 重置
}
