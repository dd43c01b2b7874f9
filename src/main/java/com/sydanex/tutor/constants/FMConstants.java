/*
 * Shared constants: storage paths, addresses of pages shown in WebViews, Bundle keys and values
 * passed between fragments, and server request names. Every field is fixed once the class loads,
 * except statusMessage.
 */
package com.sydanex.tutor.constants;

import android.os.Environment;

public class FMConstants {


    public static final int WAIT_SPLASH = 2000;

    public static final String APP_CACHE = "PortfolioMemories/Cache";
    private static final String TEMP_CACHE = "PortfolioMemories/Temp";
    /**
     * Built once, when the class loads, from the external storage root and TEMP_CACHE joined by a
     * slash.
     */
    public static final String EXTERNAL_FILE_PHOTO_DIRECTORY = Environment.getExternalStorageDirectory() + "/" + TEMP_CACHE;
    public static final String EXTERNAL_FILE_PATH = "temp.jpg";
    /**
     * Static and mutable, so any code can set it and every reader sees the last value written.
     */
    public static String statusMessage;


    /**
     * Pages loaded straight into WebViews: AboutFragment loads ABOUT_IELTS_URL, and
     * ListeningFragment passes LISTENING_IELTS_URL to WebViewFragment.
     */
    public static final String ABOUT_IELTS_URL = "http://ielts-content.example/IELTSTutor/about_ielts.html";
    public static final String WRITING_ACADEMIC_IELTS_URL = "http://ielts-content.example/IELTSTutor/ielts_academic_writing.html";
    public static final String WRITING_GENERAL_IELTS_URL = "http://ielts-content.example/IELTSTutor/ielts_general_writing.html";
    public static final String LISTENING_IELTS_URL = "http://ielts-content.example/IELTSTutor/ielts_listening.html";
    public static final String READING_ACADEMIC_IELTS_URL = "http://ielts-content.example/IELTSTutor/ielts_academic_reading.html";
    public static final String READING_GENERAL_IELTS_URL = "http://ielts-content.example/IELTSTutor/ielts_general_reading.html";
    public static final String SPEAKING_IELTS_URL = "http://ielts-content.example/IELTSTutor/ielts_speaking.html";
    public static final String TIPS_URL = "http://ielts-content.example/IELTSTutor/ielts_tips.html";


    /**
     * CATEGORY_TYPE and TEST_NAME are Bundle keys that TestsAdapter writes and
     * PracticeTestFragment reads. PracticeTestFragment compares the category to the literal
     * listening, which is the value of LISTENING.
     */
    public static final String CATEGORY_TYPE = "category_type";
    public static final String TEST_NAME = "test_name";
    public static final String LISTENING = "listening";
    public static final String ACADEMIC_READING = "academic_reading";
    public static final String GENERAL_READING = "general_reading";
    public static final String ACADEMIC_WRITING = "academic_writing";
    public static final String GENERAL_WRITING = "general_writing";
    public static final String URL_KEY = "url";
    public static final String TYPE_VIDEO = "type_video";
    public static final String TYPE_IMAGE = "type_image";
    public static final String TYPE_AUDIO = "type_audio";


    public static class ServerCalls {
        /**
         * PracticeTestFragment builds its audio and page addresses by appending to BASE_URL.
         */
        public static final String BASE_URL = "http://ielts-content.example/IELTSTutor/";
        public static final String SERVER_BASE_URL = BASE_URL + "ieltstutor.php";
        /**
         * These equal the "type" values that TestsBL and LoginBL send as literals.
         */
        public static final String GET_TESTS_LIST = "get_tests_list";
        public static final String CHECK_VERSION = "check_version";

    }

}
