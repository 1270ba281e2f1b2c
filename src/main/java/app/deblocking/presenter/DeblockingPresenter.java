/*
 * Serves three requests from local data: the movie list, one movie's details and an unlock step.
 * Each request posts a task through runDelayed that runs after 500 ms. The task then calls the
 * DeblockingView with a result or with showError, and always follows with complete using the same
 * type string. A RuntimeException from DataLoader or UserSession is caught and reported as
 * CODE_FAILED, or as CODE_DEBLOCKING for the unlock. The view field is checked for null before
 * every call to it.
 */
package app.deblocking.presenter;

import ad.util.DataLoader;
import ad.util.UserSession;

import app.base.BasePresenter;
import app.deblocking.view.DeblockingView;
import app.device.AppConfig;

import i.x.movie.bean.AnchorDetails;
import i.x.movie.bean.Deblocking;
import i.x.movie.bean.Movie;

import java.util.List;

/**
 * Movie list, movie details and the movie unlock. The data comes from DataLoader after a short
 * delay, like the other presenters; the unlock progress of each movie is kept in UserSession.
 */
public class DeblockingPresenter extends BasePresenter {

    /**
     * Request types, passed as the first argument of showError and complete so the view can tell
     * which request ended.
     */
    public static final String TYPE_LIST = "movie_list";
    public static final String TYPE_DETAILS = "movie_details";
    public static final String TYPE_DEBLOCKING = "movie_deblocking";

    /** Nothing to show: MovieFragment shows its empty view. */
    public static final int CODE_EMPTY = -2;
    /** Loading failed: the callers show their retry view. */
    public static final int CODE_FAILED = -1;
    /** Unlock failed: MovieDetailsActivity hides its loading view and keeps the content. */
    public static final int CODE_DEBLOCKING = 4001;

    /**
     * Progress one reward video adds, as a fraction of the whole movie: four videos unlock it.
     */
    public static final float DEBLOCKING_STEP = 0.25f;

    /**
     * Casts the BasePresenter view field, so a ClassCastException follows if the attached view is
     * not a DeblockingView.
     */
    public final DeblockingView getDeblockingView() {
        return (DeblockingView) view;
    }

    /**
     * The same text is used for every failure. It can be null when the store has no movie_error,
     * because getStringJson then returns an empty bean.
     */
    public final String getErrorText() {
        return AppConfig.getInstance().getStringJson().getMovie_error();
    }

    /**
     * Ignored while a list request is pending, so only one result reaches the view per load.
     */
    public void getMovieList() {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        if (view != null) {
            getDeblockingView().showLoading(null, AppConfig.getInstance().getStringJson().getText_loading());
        }
        runDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before loading, so a throw from DataLoader still leaves the next
                // getMovieList call free to run.
                setLoading(false);
                List<Movie> list;
                try {
                    list = DataLoader.getMovieIndex();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (view != null) {
                        getDeblockingView().showError(TYPE_LIST, CODE_FAILED, getErrorText());
                        getDeblockingView().complete(TYPE_LIST);
                    }
                    return;
                }
                // Checked only after loading, so the load still runs when the view is gone, but
                // nothing is shown.
                if (view == null) {
                    return;
                }
                // A null list and an empty list both count as CODE_EMPTY, not as a failure.
                if (list == null || list.isEmpty()) {
                    getDeblockingView().showError(TYPE_LIST, CODE_EMPTY, getErrorText());
                } else {
                    getDeblockingView().showMovieList(list);
                }
                getDeblockingView().complete(TYPE_LIST);
            }
        }, 500L);
    }

    /**
     * A movie whose stored progress has reached 1 comes back with unlocked "1".
     */
    public void getVideoDetails(final String id) {
        // Unlike getMovieList there is no pending guard, so repeated calls each deliver their own
        // result and complete.
        if (view != null) {
            getDeblockingView().showLoading(null, AppConfig.getInstance().getStringJson().getText_loading());
        }
        runDelayed(new Runnable() {
            @Override
            public void run() {
                AnchorDetails details;
                try {
                    details = DataLoader.getMovieDetail(id);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (view != null) {
                        getDeblockingView().showError(TYPE_DETAILS, CODE_FAILED, getErrorText());
                        getDeblockingView().complete(TYPE_DETAILS);
                    }
                    return;
                }
                if (view == null) {
                    return;
                }
                if (details == null) {
                    getDeblockingView().showError(TYPE_DETAILS, CODE_EMPTY, getErrorText());
                } else {
                    // Reads the progress that deblockingVideo adds through UserSession; the flag
                    // is set on the loaded object before the view gets it.
                    if (UserSession.getInstance().getMovieCurrentProgress(id) >= 1f) {
                        details.setUnlocked("1");
                    }
                    getDeblockingView().showAnchor(details);
                }
                getDeblockingView().complete(TYPE_DETAILS);
            }
        }, 500L);
    }

    /**
     * Counts a trial play; the view is not told.
     */
    public void reportTryPlay(String id) {
        UserSession.getInstance().addMovieCount(id);
    }

    /**
     * Called after a valid reward video: adds DEBLOCKING_STEP to the movie's stored progress (at
     * most up to 1) and shows the new progress, the percentage gained as coin, and the number of
     * videos counted so far as look_num.
     */
    public void deblockingVideo(final String id) {
        // Unlike the two loads, the first argument is "1" and the text is text_loading3.
        if (view != null) {
            getDeblockingView().showLoading("1", AppConfig.getInstance().getStringJson().getText_loading3());
        }
        runDelayed(new Runnable() {
            @Override
            public void run() {
                Deblocking deblocking;
                try {
                    UserSession session = UserSession.getInstance();
                    float current = session.getMovieCurrentProgress(id);
                    // The step is clamped to what is left below 1. For example, a current progress
                    // of 0.5 gives 0.25, about 0.9 gives about 0.1, and 1 or more gives 0, so this
                    // method never pushes the stored progress past 1.
                    float step = Math.max(0f, Math.min(DEBLOCKING_STEP, 1f - current));
                    // With nothing left to add, the store is not written and the current value is
                    // shown again.
                    float progress = step > 0 ? session.addMovieProgress(id, step) : current;
                    deblocking = new Deblocking();
                    // Capped once more, in case the stored value was already above 1.
                    deblocking.setProgress(String.valueOf(Math.min(progress, 1f)));
                    // The gained step as a whole percentage: 0.25 gives 25, a final step of about
                    // 0.1 gives 10, and a finished movie gives 0.
                    deblocking.setCoin(String.valueOf(Math.round(step * 100)));
                    // Derived from the progress rather than counted. For example, 0.5 gives 2, 1.0
                    // gives 4, and an uneven 0.6 gives 2.4, which rounds to 2.
                    deblocking.setLook_num(String.valueOf(Math.round(progress / DEBLOCKING_STEP)));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (view != null) {
                        // On failure no Deblocking reaches the view, only this error and complete.
                        getDeblockingView().showError(TYPE_DEBLOCKING, CODE_DEBLOCKING, getErrorText());
                        getDeblockingView().complete(TYPE_DEBLOCKING);
                    }
                    return;
                }
                if (view != null) {
                    getDeblockingView().showDeblocking(deblocking);
                    getDeblockingView().complete(TYPE_DEBLOCKING);
                }
            }
        }, 500L);
    }
}
