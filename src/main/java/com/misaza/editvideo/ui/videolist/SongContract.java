/*
 * Pairs a view that shows the local song list or an error with a presenter that loads those songs.
 */
package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.BaseView;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.Song;

import java.util.List;

public interface SongContract {

    interface SongView extends BaseView<SongPresenter>{

        void showSongs(List<Song> songs);

        void showError(String err);
    }

    interface SongPresenter extends Presenter{

        void loadSongs();
    }
}
