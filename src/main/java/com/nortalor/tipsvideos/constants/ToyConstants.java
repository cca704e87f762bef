package com.nortalor.tipsvideos.constants;

/**
 * Names shared by the screens: the settings file, the database paths and the policy page.
 */
public interface ToyConstants {

    String FILE_CONFIGURE = "configure.json";

    String FIREBASE_PATH_VIDEOS = "videos";
    String FIREBASE_PATH_PLAYLISTS = "playlists";
    // Child of a video that holds the id of its playlist.
    String FIELD_PLAYLIST_ID = "playlist_id";

    // Cache type of the favourite videos.
    int TYPE_FAVORITE = 3;

    String URL_PRIVACY_POLICY = "https://policy-site.example/privacy-policy.html";
}
