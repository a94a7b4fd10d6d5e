package com.misaza.editvideo.ui.videolist;

import com.misaza.editvideo.base.BaseView;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.Picture;

import java.util.List;

/**
 * 图片列表
 */
public interface PictureListContract {

    /**
     * The view receives the whole list at once, or an error.
     */
    interface PictureListView extends BaseView<PictureListPresenter>{

        void showPictures(List<Picture> pictureList);

        void showError(String err);
    }

    interface PictureListPresenter extends Presenter{

        /**
         * showGif keeps only GIFs, otherwise only stills; isDefaultStickers loads the default
         * stickers instead of the local pictures.
         */
        void loadPictures(boolean showGif, boolean isDefaultStickers);
    }
}
