/*
 * Stand-in for the show's server: topics and their labels, comments, votes and sign-ups. One object a
 * facade: topicFacade, tvLabelsFacade, topicReplyFacade, voteFacade, signUpsFacade.
 */
package server;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.SignUpDescription;
import com.garmetro.cloudsee.service.biz.domain.SignUpForm;
import com.garmetro.cloudsee.service.biz.domain.Topic;
import com.garmetro.cloudsee.service.biz.domain.TopicDTO;
import com.garmetro.cloudsee.service.biz.domain.TopicReply;
import com.garmetro.cloudsee.service.biz.domain.TvLabel;
import com.garmetro.cloudsee.service.biz.domain.UserVote;
import com.garmetro.cloudsee.service.biz.domain.VoteDescription;
import com.garmetro.cloudsee.service.biz.domain.VoteResultOptionItem;
import com.garmetro.cloudsee.service.biz.domain.VoteResultOptionSum;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

class TopicService {
    private final ShowServer server;
    private final ShowData data;

    TopicService(ShowServer server) {
        this.server = server;
        this.data = server.data;
        server.facades.put("topicFacade", new Topics());
        server.facades.put("tvLabelsFacade", new Labels());
        server.facades.put("topicReplyFacade", new Replies());
        server.facades.put("voteFacade", new Votes());
        server.facades.put("signUpsFacade", new SignUps());
    }

    private Topic topic(String id) {
        for (Topic t : data.topics) {
            if (t.getId().equals(id)) {
                return t;
            }
        }
        return null;
    }

    private List<TopicReply> replies(String topicId) {
        List<TopicReply> list = new ArrayList<TopicReply>();
        for (ShowData.Reply r : data.replies) {
            if (r.topicId.equals(topicId)) {
                list.add(0, r);
            }
        }
        return list;
    }

    private ShowData.Form form(List<ShowData.Form> forms, String topicId, String phone) {
        for (ShowData.Form f : forms) {
            if (f.topicId.equals(topicId) && (phone == null || phone.equals(f.phone))) {
                return f;
            }
        }
        return null;
    }

    private int count(List<ShowData.Form> forms, String topicId) {
        int n = 0;
        for (ShowData.Form f : forms) {
            n += f.topicId.equals(topicId) && f.phone != null ? 1 : 0;
        }
        return n;
    }

    class Topics {
        Topic queryOne(String topicId) {
            return topic(topicId);
        }

        private List<TopicDTO> without(Predicate<Topic> which, int offset, int size) {
            List<TopicDTO> list = new ArrayList<TopicDTO>();
            for (Topic t : data.topics) {
                if (which.test(t)) {
                    TopicDTO dto = new TopicDTO();
                    dto.setId(t.getId());
                    dto.setTitle(t.getTitle());
                    dto.setLabel(t.getLabel());
                    dto.setType(t.getType());
                    dto.setGmtCreate(t.getGmtCreate());
                    list.add(0, dto);
                }
            }
            return GiftService.page(list, offset, size);
        }

        List<TopicDTO> queryByTypeWithoutContent(String type, int offset, int size) {
            return without(t -> t.getType().equals(type), offset, size);
        }

        List<TopicDTO> queryLabelWithoutContent(int label, int offset, int size) {
            return without(t -> t.getLabel() == label, offset, size);
        }

        int countByType(String type) {
            return without(t -> t.getType().equals(type), 0, Integer.MAX_VALUE).size();
        }

        int countLabel(int label) {
            return without(t -> t.getLabel() == label, 0, Integer.MAX_VALUE).size();
        }

        /** "id1,id2": per topic "reply|comments|signUp|sign-ups|vote|votes", comma separated */
        String queryCountNums(String topicIds) {
            StringBuilder sb = new StringBuilder();
            for (String id : topicIds.split(",")) {
                sb.append(sb.length() > 0 ? "," : "").append("reply|").append(replies(id).size())
                        .append("|signUp|").append(count(data.signUps, id)).append("|vote|").append(count(data.votes, id));
            }
            return sb.toString();
        }
    }

    class Labels {
        List<TvLabel> queryAll() {
            return data.labels;
        }
    }

    class Replies {
        List<TopicReply> query(String topicId, int offset, int size) {
            return GiftService.page(replies(topicId), offset, size);
        }

        List<TopicReply> queryHot(String topicId, int offset, int size) {
            List<TopicReply> list = replies(topicId);
            list.sort((a, b) -> b.getZan() - a.getZan());
            return GiftService.page(list, offset, size);
        }

        CommonResult addOne(String content, String topicId, String replyTo) {
            Account me = server.me();
            if (me == null) {
                return ShowServer.SIGN_IN;
            }
            if (content == null || content.trim().isEmpty() || topic(topicId) == null) {
                return new CommonResult(false, "评论不能为空", null);
            }
            ShowData.Reply r = new ShowData.Reply();
            r.setId("R" + (data.replies.size() + 1000));
            r.topicId = topicId;
            r.setContent(content);
            r.setNickName(me.nickName);
            data.replies.add(r);
            return new CommonResult(true, null, r.getId());
        }
    }

    class Votes {
        VoteDescription queryDescriptionByTopicId(String topicId) {
            ShowData.Form f = form(data.votes, topicId, null);
            if (f == null) {
                return null;
            }
            VoteDescription d = new VoteDescription();
            d.setBody(f.body);
            d.setGmtStart(f.gmtStart);
            d.setGmtEnd(f.gmtEnd);
            return d;
        }

        List<UserVote> queryUserVoteByUserId() {
            List<UserVote> list = new ArrayList<UserVote>();
            for (ShowData.Form f : data.votes) {
                if (f.phone != null && f.phone.equals(server.phone())) {
                    list.add(new UserVote());
                }
            }
            return list;
        }

        /** options: the vote body with the chosen items' status "1" */
        CommonResult vote(String topicId, String options) {
            ShowData.Form description = form(data.votes, topicId, null);
            if (server.phone() == null) {
                return ShowServer.SIGN_IN;
            }
            if (description == null || form(data.votes, topicId, server.phone()) != null) {
                return new CommonResult(false, "不能重复投票", null);
            }
            ShowData.Form vote = new ShowData.Form();
            vote.topicId = topicId;
            vote.phone = server.phone();
            vote.body = options;
            data.votes.add(vote);
            return new CommonResult(true, null, topicId);
        }

        /** each option of the topic's vote with the votes cast for it */
        VoteResultOptionSum queryVoteResultByTopicId(String topicId) {
            ShowData.Form description = form(data.votes, topicId, null);
            if (description == null) {
                return null;
            }
            VoteResultOptionSum sum = new VoteResultOptionSum();
            sum.setItems(new ArrayList<VoteResultOptionItem>());
            for (JsonElement item : JsonParser.parseString(description.body).getAsJsonObject().getAsJsonArray("items")) {
                int queue = item.getAsJsonObject().get("queue").getAsInt();
                int votes = 0;
                for (ShowData.Form v : data.votes) {
                    if (v.topicId.equals(topicId) && v.phone != null) {
                        for (JsonElement chosen : JsonParser.parseString(v.body).getAsJsonObject().getAsJsonArray("items")) {
                            JsonObject c = chosen.getAsJsonObject();
                            votes += c.get("queue").getAsInt() == queue && "1".equals(c.get("status").getAsString()) ? 1 : 0;
                        }
                    }
                }
                sum.getItems().add(new VoteResultOptionItem(queue, votes));
            }
            return sum;
        }
    }

    class SignUps {
        SignUpDescription queryDescriptionByTopicId(String topicId) {
            ShowData.Form f = form(data.signUps, topicId, null);
            if (f == null) {
                return null;
            }
            SignUpDescription d = new SignUpDescription();
            d.setBody(f.body);
            d.setGmtStart(f.gmtStart);
            d.setGmtEnd(f.gmtEnd);
            return d;
        }

        SignUpForm querySignUpForm(String topicId) {
            ShowData.Form f = server.phone() == null ? null : form(data.signUps, topicId, server.phone());
            return f == null ? null : ShowServer.GSON.fromJson(f.body, SignUpForm.class);
        }

        /** the form the page filled in, once a user and inside the sign-up's window */
        CommonResult signUp(String topicId, String content) {
            ShowData.Form description = form(data.signUps, topicId, null);
            Date now = new Date();
            if (server.phone() == null) {
                return ShowServer.SIGN_IN;
            }
            if (description == null || now.before(description.gmtStart) || now.after(description.gmtEnd)) {
                return new CommonResult(false, "不在报名时间内", null);
            }
            if (form(data.signUps, topicId, server.phone()) != null) {
                return new CommonResult(false, "您已报名", null);
            }
            ShowData.Form f = new ShowData.Form();
            f.topicId = topicId;
            f.phone = server.phone();
            f.body = ShowServer.GSON.toJson(ShowServer.GSON.fromJson(content, SignUpForm.class));
            data.signUps.add(f);
            return new CommonResult(true, null, topicId);
        }
    }
}
