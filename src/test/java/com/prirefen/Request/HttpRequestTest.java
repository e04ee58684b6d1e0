/*
 * Exercises HttpRequest and HAHttpTaskExecutor directly, without screens. task() builds a task
 * carrying filters such as the list models; run() sends it from the network or the cache and
 * drains the main looper, and each completed task is added to done. Tests read the task's status,
 * its HttpResult and the models' modelItems. Two tests stop the server, to show a failed request
 * and a delivery from the cache.
 */
package com.prirefen.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.Model.CourseModel;
import com.elviza.xwkt.Model.DiscussListModel;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.prirefen.HttpTaskFilters.HttpTaskClearModelItemsFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The app's request code (HttpRequest, HttpResult, the models as filters) against the server replacement. */
public class HttpRequestTest extends AppTestCase {

    /**
     * Filled by the completion listeners; a test checks membership to show the listener ran for a
     * given task.
     */
    private final List<HAHttpTask> done = new ArrayList<>();

    private HAHttpTask run(HAHttpTask task, boolean fromCache) {
        HAHttpTaskExecutor.HAHttpTaskCompletedListener listener = new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask t) {
                done.add(t);
            }
        };
        // getCacheData answers from a stored response and execute from the network; both report to
        // the same listener.
        if (fromCache) {
            HttpRequest.getInstance().getCacheData(task, listener);
        } else {
            HttpRequest.getInstance().execute(task, listener);
        }
        // settle lets the request finish and its completion reach the main thread before the task
        // is returned.
        settle();
        return task;
    }

    private static HAHttpTask task(Object... filters) {
        HAHttpTask task = HttpRequest.makeTask(HttpRequestTest.class);
        for (Object filter : filters) {
            // Every argument must be an HAHttpTaskFilter; anything else throws ClassCastException.
            task.addFilter((HAHttpTask.HAHttpTaskFilter) filter);
        }
        return task;
    }

    @Test
    public void courseListPagesByNextpageAndARefreshClearsIt() {
        CourseModel model = new CourseModel();
        HAHttpTask first = run(task(model), false);
        // The first page's nextpage value is the cursor sent with the second request.
        String next = ((HttpResult) first.result).data.optString("nextpage");
        assertEquals(5, model.modelItems.size());
        assertTrue(done.contains(first));

        HAHttpTask second = task(model);
        second.request.params.put("nextpage", next);
        run(second, false);
        // The second page is added to the same model, so it grows past 5; its empty nextpage marks
        // the last page.
        assertTrue(model.modelItems.size() > 5);
        assertEquals("", ((HttpResult) second.result).data.optString("nextpage"));

        HttpTaskClearModelItemsFilter clear = new HttpTaskClearModelItemsFilter();
        // The clear filter comes first, so the model is emptied before the fresh first page is
        // added: back to 5 items.
        clear.listModel = model;
        run(task(clear, model), false);
        assertEquals(5, model.modelItems.size());
    }

    @Test
    public void errorEnvelopeReachesTheCallerAsCodeAndMessage() {
        HAHttpTask task = task();
        // The server answers this URL with an error inside the JSON body, not an HTTP failure, so
        // the task succeeds while HttpResult holds a nonzero code and a message.
        task.request.url = "https://api.example:8180/washing/api/user/addchild";
        run(task, false);
        HttpResult result = (HttpResult) task.result;
        assertEquals(HAHttpTask.HttpTaskStatusSucceeded, task.status);
        assertTrue(result.code != 0);
        assertTrue(result.message.length() > 0);
    }

    @Test
    public void bodyThatIsNotJsonOrNoServerFailsTheTask() {
        HAHttpTask page = task();
        // An HTML page is not JSON, so the task fails and keeps no result.
        page.request.url = "https://wx.course-app.example/member.html";
        run(page, false);
        assertEquals(HAHttpTask.HttpTaskStatusFailed, page.status);
        assertNull(page.result);

        // With the server stopped the request cannot connect; the task fails and its listener is
        // still called.
        server.stop();
        HAHttpTask down = run(task(new CourseModel()), false);
        assertEquals(HAHttpTask.HttpTaskStatusFailed, down.status);
        assertTrue(done.contains(down));
    }

    @Test
    public void headRequestSucceedsWithStatusAndHeaders() {
        HAHttpTask head = task();
        head.request.url = "https://app.example:8180/washing/api/course/list";
        head.request.method = HAHttpTask.HttpMethodHead;
        // HEAD is sent through the executor alone, not HttpRequest; the loop keeps settling until
        // done has the task or 5 seconds have passed.
        new HAHttpTaskExecutor().execute(head, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask t) {
                done.add(t);
            }
        });
        for (long end = System.currentTimeMillis() + 5000; done.isEmpty() && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertEquals(HAHttpTask.HttpTaskStatusSucceeded, head.status);
        assertEquals(200, head.response.statusCode);
        assertFalse(head.response.headers.isEmpty());
    }

    @Test
    public void forumAnswersCarryResultCode() {
        DiscussListModel model = new DiscussListModel();
        HAHttpTask task = run(task(model), false);
        // Forum answers carry resultCode, here 1, read from HttpResult.resultCode.
        assertEquals(1, ((HttpResult) task.result).resultCode);
        assertTrue(model.modelItems.size() > 0);
    }

    @Test
    public void cachedResponseIsDeliveredAgainWithoutTheNetwork() {
        CourseModel fromCache = new CourseModel();
        run(task(fromCache), true);
        // Before any network fetch the cache holds nothing: no items and no completion call.
        assertEquals(0, fromCache.modelItems.size());
        assertTrue(done.isEmpty());

        run(task(new CourseModel()), false);
        // The network fetch above stored the response; with the server stopped, the 5 items can
        // only come from that store.
        server.stop();
        HAHttpTask cached = run(task(fromCache), true);
        assertEquals(5, fromCache.modelItems.size());
        assertTrue(done.contains(cached));
    }
}
