/*
 * Fills the Info tab's version line from the installed version name and opens ToyShowUrlActivity
 * for the privacy and terms rows. Both rows pass the same URL_PRIVACY_POLICY link and differ only
 * in the title shown.
 */
package com.nortalor.tipsvideos.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nortalor.tipsvideos.R;
import com.nortalor.tipsvideos.ToyShowUrlActivity;
import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.ypylibs.fragment.YPYFragment;
import com.nortalor.tipsvideos.ypylibs.utils.ApplicationUtils;

/**
 * The Info tab: the app's name and version, and the privacy policy and terms of use.
 */
public class FragmentInformationToy extends YPYFragment implements ToyConstants {

    @Override
    public int getResId() {
        return R.layout.fragment_information;
    }

    @Override
    public void findView(View rootView) {
        TextView tvVersion = rootView.findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.format_version, ApplicationUtils.getVersionName(requireContext())));
        rootView.findViewById(R.id.layout_privacy).setOnClickListener(v -> showUrl(R.string.title_privacy_policy));
        rootView.findViewById(R.id.layout_term).setOnClickListener(v -> showUrl(R.string.title_term_of_use));
    }

    /**
     * titleId is a string resource. It becomes the "title" extra that ToyShowUrlActivity puts in
     * its action bar, and the "url" extra is the page it loads.
     */
    private void showUrl(int titleId) {
        Intent intent = new Intent(requireContext(), ToyShowUrlActivity.class);
        intent.putExtra("title", getString(titleId));
        intent.putExtra("url", URL_PRIVACY_POLICY);
        startActivity(intent);
    }
}
