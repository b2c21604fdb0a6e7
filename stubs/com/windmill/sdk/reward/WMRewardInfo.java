package com.windmill.sdk.reward;

/**
 * Stand-in for the WindMill ad SDK's reward of a watched video.
 */
public class WMRewardInfo {
}
