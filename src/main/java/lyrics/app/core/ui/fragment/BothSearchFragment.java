package lyrics.app.core.ui.fragment;

import android.content.Context;

import com.GalnoTec.MusicPlayer.Activity.SongsTabActivity;

public class BothSearchFragment extends SearchTabFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The songs tab screen calls showSearch on the fragment of the current tab.
        if (context instanceof SongsTabActivity) {
            ((SongsTabActivity) context).bothSearchFragment = this;
        }
    }

    @Override
    boolean searchesMusic() {
        return true;
    }

    @Override
    boolean searchesLyrics() {
        return true;
    }
}
