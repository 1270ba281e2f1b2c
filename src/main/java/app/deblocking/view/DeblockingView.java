/*
 * View contract for DeblockingPresenter: showLoading before each request, then one result callback
 * per request type.
 */
package app.deblocking.view;

import app.base.BaseView;

import i.x.movie.bean.AnchorDetails;
import i.x.movie.bean.Deblocking;
import i.x.movie.bean.Movie;

import java.util.List;

public interface DeblockingView extends BaseView {

    void showLoading(String loading, String message);

    void showMovieList(List<Movie> list);

    void showAnchor(AnchorDetails details);

    void showDeblocking(Deblocking deblocking);
}
