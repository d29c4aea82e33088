package lyrics.app.core.ui.fragment;

import android.content.Context;

import com.GalnoTec.MusicPlayer.Activity.SongsTabActivity;

public class LyricsSearchFragment extends SearchTabFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The songs tab screen calls showSearch on the fragment of the current tab.
        if (context instanceof SongsTabActivity) {
            ((SongsTabActivity) context).lyricsSearchFragment = this;
        }
    }

    @Override
    boolean searchesMusic() {
        return false;
    }

    @Override
    boolean searchesLyrics() {
        return true;
    }
}
