/*
 * Base of every presenter view; DeblockingPresenter sends showError on failure, then always
 * complete.
 */
package app.base;

/**
 * What every presenter's view answers: a failed request and a finished one. The first argument
 * names the request, as the presenter passes it.
 */
public interface BaseView {

    void showError(String type, int code, String msg);

    void complete(String type);
}
