/* Stand-in for the show's server: file uploads (kept in memory, served under /files/) and imageResourceFacade. */
package server;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.sun.net.httpserver.HttpExchange;

import biz.norlezo.rpc.core.domain.FileInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;

public class ImageService {
    static final String FILES = "/files/";

    /** an image resource recorded for a bizId */
    public static class Resource {
        public String bizId, superBizId, host, path, category, size;
    }

    /** uploaded files by path */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    public final List<Resource> resources = new CopyOnWriteArrayList<Resource>();

    void upload(HttpExchange ex, String name) {
        try {
            byte[] data = IOUtils.toByteArray(ex.getRequestBody());
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            FileInfo info = new FileInfo();
            info.setSourceName(URLDecoder.decode(name, "utf-8"));
            info.setUploadName(UUID.randomUUID() + "-" + info.getSourceName().replaceAll("[^\\w.]", "_"));
            info.setUploadedPath(FILES + info.getUploadName());
            info.setUploadSize(data.length);
            info.setImgSize(image == null ? null : image.getWidth() + "x" + image.getHeight());
            files.put(info.getUploadedPath(), data);
            ShowServer.send(ex, 200, ShowServer.GSON.toJson(info).getBytes("utf-8"));
        } catch (Exception e) {
            System.err.println("[server] upload: " + e);
            ShowServer.send(ex, 500, new byte[0]);
        }
    }

    void serve(HttpExchange ex) {
        byte[] data = files.get(ex.getRequestURI().getPath());
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ShowServer.send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
    }

    CommonResult addWithHost(String bizId, String superBizId, String host, String path, String category, String size) {
        if (!files.containsKey(path)) {
            return new CommonResult(false, "文件不存在", null);
        }
        Resource r = new Resource();
        r.bizId = bizId;
        r.superBizId = superBizId;
        r.host = host;
        r.path = path;
        r.category = category;
        r.size = size;
        resources.add(r);
        return new CommonResult(true, null, String.valueOf(resources.size()));
    }
}
