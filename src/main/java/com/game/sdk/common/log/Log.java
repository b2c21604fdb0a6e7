package com.game.sdk.common.log;

/**
 * Log lines of the platform SDK (tag "XSDK"), written as the renlavex core writes its own.
 */
public class Log extends com.renlavex.core.common.log.Log {
}
