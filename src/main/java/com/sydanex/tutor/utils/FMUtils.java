package com.sydanex.tutor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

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
     * Registers the file at path in the media store: type FMConstants.TYPE_AUDIO or TYPE_VIDEO
     * picks audio or video, anything else images.
     */
    public static void addImageToGallery(String path, Context context, String type, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri uri;
        if (FMConstants.TYPE_AUDIO.equals(type)) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (FMConstants.TYPE_VIDEO.equals(type)) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        context.getContentResolver().insert(uri, values);
    }

    /**
     * Formats a duration as [h:]m:ss.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
}
