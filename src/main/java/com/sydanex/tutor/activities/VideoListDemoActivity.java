/*
 * Fetches the speaking tests through TestsBL, lists their names in a ListView, and opens the
 * tapped one in whatever app plays video. The videos field links the two halves: the response
 * callback replaces it, and onItemClick indexes it by row position. Rows and videos therefore have
 * to stay in the same order.
 */
package com.sydanex.tutor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.sydanex.tutor.R;
import com.sydanex.tutor.bl.TestsBL;
import com.sydanex.tutor.bo.TestBO;
import com.sydanex.tutor.constants.FMConstants;
import com.sydanex.tutor.exceptions.FMException;
import com.sydanex.tutor.interfaces.VolleyResponse;
import com.sydanex.tutor.translator.JsonParser;

import java.util.ArrayList;

/**
 * Speaking practice: lists the server's speaking videos; a tap plays one in a video app.
 */
public class VideoListDemoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView lvVideos;
    /**
     * Starts empty, so if parsing fails the callback below still builds an adapter, just an empty
     * one, instead of iterating null.
     */
    private ArrayList<TestBO> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        lvVideos = (ListView) findViewById(R.id.lv_videos);
        lvVideos.setOnItemClickListener(this);

        TestsBL.getTests(this, "speaking", new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    // On a parse error, videos keeps its previous value, which on the first load
                    // is the empty list, and the adapter below is still set.
                    videos = JsonParser.getInstance().parseTestsList(response).getResult();
                } catch (FMException e) {
                    FMException.handleException("VideoListDemoActivity", e);
                }
                // Names are copied in the same order as videos, so a row's position is also the
                // index of its TestBO in onItemClick.
                ArrayList<String> names = new ArrayList<>();
                for (TestBO video : videos) {
                    names.add(video.getName());
                }
                lvVideos.setAdapter(new ArrayAdapter<>(VideoListDemoActivity.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The URL joins the server base, the practice_tests_1 string resource, the speaking
        // folder, and the test name plus .mp4. For example, the test named part_2_long_turn gives
        // ...practice_tests/speaking/part_2_long_turn.mp4.
        String url = FMConstants.ServerCalls.BASE_URL + getString(R.string.practice_tests_1) + "/speaking/"
                + videos.get(position).getName() + ".mp4";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setDataAndType is needed because setData and setType each clear the other; the wildcard
        // type lets any video player answer the ACTION_VIEW intent.
        intent.setDataAndType(Uri.parse(url), "video/*");
        startActivity(intent);
    }
}
