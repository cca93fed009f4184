/* Stand-in for the YouTube Android Player API's failure reason (see YouTubePlayer). */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
