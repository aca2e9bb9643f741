/*
 * Replaces numeric markers such as [12] in content with img tags whose src is the HTML-escaped
 * resourceUrl of the topic resource with that id. One overload fetches the resources for a topic
 * id through the facade, and the other takes an already loaded list. Both build an id-to-URL map
 * and then scan the content. Markers with no matching id are left as they are.
 */
package biz.norlezo.cloudsee.dingding.utils;

import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.garmetro.cloudsee.service.biz.facade.TopicResourcesFacade;
import com.garmetro.cloudsee.service.biz.impl.TopicResourcesFacadeImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 将内容中的 [资源id] 替换为对应资源的图片标签
 */
public class TopicResourcesUtils {

    public static String getContent(String content, String topicId) {
        TopicResourcesFacade topicResourcesFacade = new TopicResourcesFacadeImpl();
        List<TopicResource> list_topicResources = topicResourcesFacade.queryResources(topicId);

        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < list_topicResources.size(); i++) {
            String id = list_topicResources.get(i).getId();
            String resourceUrl = list_topicResources.get(i).getResourceUrl();
            // Escaping keeps quotes and ampersands in the URL from breaking the src attribute.
            // With duplicate ids, the later list entry wins.
            map.put(id, StringEscapeUtils.escapeHtml(resourceUrl));
        }
        // Only brackets around one or more digits match, so [abc] and [] are never replaced.
        Pattern pattern = Pattern.compile("\\[\\d+\\]");
        // The matcher is bound to the original string, so reassigning content below does not
        // change which markers are found.
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            // Strips the brackets, for example "[12]" becomes "12".
            String substring = matcher.group().substring(1, matcher.group().length() - 1);
            for (String key : map.keySet()) {

                if (substring.equals(key)) {
                    // String.replace swaps every occurrence of the marker at once. For example,
                    // "a[12]b[12]" with id 12 gets both tags on the first find, and the second
                    // find then replaces nothing.
                    content = content.replace(matcher.group(), "<img src=\"" + map.get(key) + "\" class=\"img-responsive image-top-bottom\">");
                }
            }

        }

        return content;
    }

    /**
     * Same substitution without a remote call; the caller supplies the topic's resources.
     */
    public static String getContent(String content, List<TopicResource> list_topicResources) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < list_topicResources.size(); i++) {
            String id = list_topicResources.get(i).getId();
            String resourceUrl = list_topicResources.get(i).getResourceUrl();
            map.put(id, StringEscapeUtils.escapeHtml(resourceUrl));
        }
        Pattern pattern = Pattern.compile("\\[\\d+\\]");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String substring = matcher.group().substring(1, matcher.group().length() - 1);
            for (String key : map.keySet()) {

                if (substring.equals(key)) {
                    content = content.replace(matcher.group(), "<img src=\"" + map.get(key) + "\" class=\"img-responsive image-top-bottom\">");
                }
            }

        }

        return content;
    }
}
