/* Stand-in for the show's server: bizActivityFacade and topicResourcesFacade (the pictures a topic, goods or activity names). */
package server;

import com.garmetro.cloudsee.service.biz.domain.BizActivity;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;

import java.util.ArrayList;
import java.util.List;

class ContentService {
    private final ShowServer server;

    ContentService(ShowServer server) {
        this.server = server;
    }

    BizActivity queryOne(String activityId) {
        for (ShowData.Activity a : server.data.activities) {
            if (a.id.equals(activityId)) {
                BizActivity activity = new BizActivity();
                activity.setContent(a.content);
                return activity;
            }
        }
        return null;
    }

    /** the resources of a bizId; a path on this server is given with its host */
    List<TopicResource> queryResources(String bizId) {
        List<TopicResource> list = new ArrayList<TopicResource>();
        for (ShowData.Resource r : server.data.resources) {
            if (r.bizId.equals(bizId)) {
                TopicResource resource = new TopicResource();
                resource.setId(r.id);
                resource.setResourceUrl(r.url.startsWith("/") ? server.host() + r.url : r.url);
                list.add(resource);
            }
        }
        return list;
    }
}
