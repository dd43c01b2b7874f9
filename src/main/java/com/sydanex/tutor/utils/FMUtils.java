/*
 * Shared helpers: enums naming MainActivity's sections and fragment transitions, a call that
 * registers a file with the media store, and a duration formatter used for the audio timer.
 */
package com.sydanex.tutor.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.sydanex.tutor.constants.FMConstants;

public class FMUtils {

    /**
     * The sections of MainActivity; each name keys one fragment stack.
     */
    public enum NavigationMenu {
        SIGNIN, PROFILE, ABOUT, ONLINE_TESTS, TIPS, GROUP_CHAT, LEADERBOARD, FEEDBACK, CONTACT_US,
        LISTENING, READING, WRITING, SPEAKING
    }

    public enum FragmentAnimation {
        SLIDE_LEFT, SLIDE_RIGHT, SLIDE_UP
    }

    /**
     * Registers the file at path in the media store through the media scanner, which reads the
     * title from the file: type FMConstants.TYPE_AUDIO or TYPE_VIDEO picks audio or video,
     * anything else images.
     */
    public static void addImageToGallery(String path, Context context, String type, String title) {
        // Images are the default, so an unknown or null type is scanned as image/jpeg. equals is
        // called on the constant, so a null type does not throw.
        String mimeType = "image/jpeg";
        if (FMConstants.TYPE_AUDIO.equals(type)) {
            mimeType = "audio/mpeg";
        } else if (FMConstants.TYPE_VIDEO.equals(type)) {
            mimeType = "video/mp4";
        }
        // The null callback means the caller is not told when the scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
    }

    /**
     * Formats a duration as [h:]m:ss.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // Worked example: 95000 ms gives 0 h, 1 min and 35 s, printed as 1:35. 3725000 ms gives
        // 1:2:05, because only the seconds are zero-padded.
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
}
