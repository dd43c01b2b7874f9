/*
 * Inflates a text box and a send button once. On send it builds a mailto intent: the address and
 * subject come from string resources, and the typed text becomes the body.
 */
package com.sydanex.tutor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sydanex.tutor.R;

/**
 * Takes the user's feedback and hands it to a mail app.
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private EditText etFeedback;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance and returned again when the fragment's view
        // is recreated. This keeps the same EditText, so typed feedback survives a trip to another
        // screen.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_feedback, container, false);
            etFeedback = (EditText) view.findViewById(R.id.et_feedback);
            view.findViewById(R.id.btn_send).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; startActivity throws
        // ActivityNotFoundException if none is installed.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
        intent.putExtra(Intent.EXTRA_TEXT, etFeedback.getText().toString());
        startActivity(intent);
    }
}
