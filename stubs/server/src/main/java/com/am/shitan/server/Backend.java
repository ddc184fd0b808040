// Stand-in for the app's backend logic: accounts, videos, follows, messages, music, coins, on an in-memory store.
package com.am.shitan.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Answers the calls of com.am.shitan.network.Ok by name. Data no call creates (service contact,
 * coin packages, music, influencers, a few users and videos) comes from stub-server.json; its
 * media (icons, covers as PNG, music as WAV) is drawn at start; each seed video's /ks3 path holds
 * seed.mp4 (see {@link #seedMp4}). Lists are newest first and paged by pageNum (1-based) and pageSize.
 * Codes: "200" done, "601" wrong SMS code, "401" not logged in, "603" refused (msg says why),
 * "500" a call that failed.
 */
class Backend {

    // ---- store ----
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Video> videos = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final Map<Integer, Reply> replies = new LinkedHashMap<>();
    private final Map<Integer, Music> music = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Pairs (a, b) in the order made: a likes video b, a follows b, a unlocked video b, a paid to chat with b, a keeps music b, a likes comment b, a is not interested in video b. */
    private final Set<List<Integer>> likes = new LinkedHashSet<>(), follows = new LinkedHashSet<>(),
            unlocks = new LinkedHashSet<>(), paidChats = new LinkedHashSet<>(), favourites = new LinkedHashSet<>(),
            commentLikes = new LinkedHashSet<>(), unwanted = new LinkedHashSet<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Withdraw> withdrawals = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    private final Seed seed;
    /**
     * In this stub the upload signature is an HMAC-SHA1 under this random key, which is new for
     * each Backend. KS3 checks signatures made with the account's secret key, so KS3 itself would
     * refuse a signature made here.
     */
    private final byte[] signKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final Random random = new Random();
    private int nextId = 1000;

    static class User {
        int id, willNumber, redPerson;
        Integer age;
        String areaCode, phone, country, nickName, icoUrl, sex, star, sign, imPwd;
        String isComment = "1", isPraise = "1", isPrivate = "1";
        double coin, coinShare, incomeNow, incomeTotal, redPersonPrice;
    }

    static class Video {
        /** isMaterial 1: saving it first asks to agree to two clauses; isLookExp 0: locked with no preview. */
        int id, createBy, musicStartAt, lookCount, isMaterial, isLookExp = 1;
        Integer musicId, originalVideoId;
        double price;
        String text, tags, url, coverUrl, coverUrl2, createtime, lng, lat, addr, originalVideoNickName;
        String aspectRatio = "1.7778";
        List<String> imgList;
    }

    static class Music {
        int id, duration;
        String title, author, coverPicUrl, url;
    }

    static class Coin {
        int id;
        double price, val;
    }

    static class Seed {
        Map<String, String> service;
        double yuanPerCoin;
        List<Coin> coinPackages;
        List<User> users;
        List<Video> videos;
        List<Music> music;
    }

    private static class Comment {
        int id, videoId, userId;
        String comment, createtime;
    }

    private static class Reply {
        int id, commentId, createBy, receiveId;
        String comment, createtime;
    }

    /** A message for user "to"; kind 0 system (sysType "3": a video or an influencer's chat bought), 1 like, 2 comment (the msg_clear types). */
    private static class Msg {
        int to, kind;
        boolean readed;
        Map<String, Object> body;
    }

    private static class Order {
        String id, channel, createtime;
        int userId, coinId;
        double price, val;
    }

    private static class Withdraw {
        int userId;
        double price;
        String aliNum, createtime;
    }

    /** One call: its name, fields, token, the base URL the caller reached, body; viewer = the token's user. */
    static class Req {
        final String name, token, base;
        final Map<String, String> p;
        final byte[] body;
        Integer viewer;

        Req(String name, Map<String, String> p, String token, String base, byte[] body) {
            this.name = name;
            this.p = p;
            this.token = token;
            this.base = base;
            this.body = body;
        }

        String s(String k) {
            return p.get(k);
        }

        int i(String k) {
            return Integer.parseInt(p.get(k));
        }

        Integer n(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : Integer.valueOf(v);
        }
    }

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Page {
        final List<?> rows;
        final int total;

        Page(List<?> rows, int total) {
            this.rows = rows;
            this.total = total;
        }
    }

    /** A body sent as is, without the envelope. */
    private static class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    private interface Api {
        Object call(Req r);
    }

    private final Map<String, Api> routes = new HashMap<>();

    Backend() {
        seed = StubServer.GSON.fromJson(new InputStreamReader(
                Backend.class.getResourceAsStream("/stub-server.json"), StandardCharsets.UTF_8), Seed.class);
        for (User u : seed.users) {
            u.icoUrl = "/files/icon-" + u.id + ".png";
            StubServer.FILES.put(u.icoUrl, png(u.id));
            users.put(u.id, u);
        }
        for (Music m : seed.music) {
            m.coverPicUrl = "/files/music-" + m.id + ".png";
            m.url = "/files/music-" + m.id + ".wav";
            StubServer.FILES.put(m.coverPicUrl, png(m.id * 7));
            StubServer.FILES.put(m.url, wav(m.id));
            music.put(m.id, m);
        }
        byte[] mp4 = seedMp4();
        for (Video v : seed.videos) {
            v.coverUrl = "/files/cover-" + v.id + ".png";
            v.url = "/ks3/shitan/seed/" + v.id + ".mp4";
            v.createtime = now();
            StubServer.FILES.put(v.coverUrl, png(v.id * 13));
            StubServer.FILES.put(v.url, mp4);
            videos.put(v.id, v);
        }
        routes();
    }

    Object call(Req r) {
        Api api = routes.get(r.name);
        if (api == null) {
            return null;
        }
        r.viewer = r.token == null ? null : tokens.get(r.token);
        try {
            Object out = api.call(r);
            if (out instanceof Raw) {
                return ((Raw) out).body;
            }
            Integer total = null;
            if (out instanceof Page) {
                total = ((Page) out).total;
                out = ((Page) out).rows;
            }
            return StubServer.envelope("200", "ok", absolute(out, r.base), total);
        } catch (Fail f) {
            return StubServer.envelope(f.code, f.getMessage(), null, null);
        } catch (RuntimeException e) {
            StubServer.log(r.name + " failed: " + e);
            return StubServer.envelope("500", String.valueOf(e), null, null);
        }
    }

    private void routes() {
        // ---- accounts ----
        routes.put("verify", r -> {
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(r.s("areaCode") + r.s("phone"), code);
            StubServer.log("SMS to " + r.s("areaCode") + " " + r.s("phone") + ": your code is " + code);
            return null;
        });
        routes.put("login", r -> {
            checkCode(r.s("areaCode"), r.s("phone"), r.s("smsCode"));
            User u = byPhone(r.s("areaCode"), r.s("phone"));
            if (u == null) {
                u = new User();
                u.id = nextId++;
                u.willNumber = 100000 + u.id;
                u.areaCode = r.s("areaCode");
                u.phone = r.s("phone");
                u.nickName = "user" + u.willNumber;
                users.put(u.id, u);
            }
            u.country = r.s("countryName");
            if (u.imPwd == null) {
                u.imPwd = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, u.id);
            return StubServer.GSON.toJson(obj("sing", token, "ai", u.id, "imPwd", u.imPwd));
        });
        routes.put("userDetail", r -> {
            User u = user(r.i("userId"));
            Map<String, Object> m = userRow(u, r.viewer);
            int status = (int) m.get("attentionStatus");
            m.putAll(obj("sex", u.sex, "age", u.age, "country", u.country, "star", u.star,
                    "praisedCountSum", likes.stream().filter(l -> videos.containsKey(l.get(1))
                            && videos.get(l.get(1)).createBy == u.id).count(),
                    "isAttention", (status & 1) != 0 ? "1" : "0", "isBothAttention", status == 3 ? "1" : "0",
                    "redPerson", u.redPerson, "redPersonPrice", u.redPersonPrice,
                    "isBuy", paidChats.contains(pair(r.viewer, u.id)) ? 1 : 0));
            if (r.viewer != null && r.viewer == u.id) {
                m.putAll(obj("coin", u.coin, "coinShare", u.coinShare, "phone", u.phone, "areaCode", u.areaCode,
                        "isComment", u.isComment, "isPraise", u.isPraise, "isPrivate", u.isPrivate));
            }
            return m;
        });
        routes.put("userUpdate", r -> {
            User u = me(r);
            u.nickName = r.s("nickName");
            u.sex = r.s("sex");
            u.age = r.n("age");
            u.country = r.s("country");
            u.star = r.s("starId");
            return null;
        });
        routes.put("userUpdateSign", r -> {
            me(r).sign = r.s("sign");
            return null;
        });
        routes.put("userUpdateIcon", r -> {
            User u = me(r);
            u.icoUrl = store(r, "icon");
            return obj("icoUrl", u.icoUrl, "userId", String.valueOf(u.id));
        });
        routes.put("userUpdatePhone", r -> {
            User u = me(r);
            checkCode(r.s("areaCode"), r.s("phone"), r.s("smsCode"));
            User owner = byPhone(r.s("areaCode"), r.s("phone"));
            if (owner != null && owner != u) {
                throw new Fail("603", "This phone number belongs to another account");
            }
            u.areaCode = r.s("areaCode");
            u.phone = r.s("phone");
            return null;
        });
        routes.put("msgManagerModify", r -> {
            User u = me(r);
            u.isComment = r.s("isComment");
            u.isPraise = r.s("isPraise");
            u.isPrivate = r.s("isPrivate");
            return null;
        });
        routes.put("userSearch", r -> page(r, users.values().stream().filter(r.i("type") == 0
                ? u -> String.valueOf(u.willNumber).equals(r.s("key"))
                : u -> u.nickName != null && u.nickName.contains(r.s("key")))
                .map(u -> userRow(u, r.viewer)).collect(Collectors.toList())));
        routes.put("upload", r -> obj("url", store(r, "cover")));
        // The registered users among the phone's contacts (ContactsActivity), each with the number
        // as the contacts hold it: bare, or with the user's area code in front.
        routes.put("userContacts", r -> {
            List<String> phones = Arrays.asList(r.s("phones").split(","));
            return users.values().stream()
                    .filter(u -> phones.contains(u.phone) || phones.contains(u.areaCode + u.phone)).map(u -> {
                        Map<String, Object> row = userRow(u, r.viewer);
                        row.put("phone", phones.contains(u.phone) ? u.phone : u.areaCode + u.phone);
                        return row;
                    }).collect(Collectors.toList());
        });

        // ---- follows, influencers ----
        routes.put("atteintionAdd", r -> {
            User u = me(r), to = user(r.i("userId"));
            if (to.id == u.id) {
                throw new Fail("603", "You cannot follow yourself");
            }
            follows.add(pair(u.id, to.id));
            return null;
        });
        routes.put("atteintionCancel", r -> {
            follows.remove(pair(me(r).id, r.i("userId")));
            return null;
        });
        // AttentionListActivity lists whom userId follows, FansListActivity who follows userId.
        routes.put("userBeAtteintionList", r -> page(r, newest(follows).stream()
                .filter(f -> f.get(0) == r.i("userId")).map(f -> userRow(users.get(f.get(1)), r.viewer))
                .collect(Collectors.toList())));
        routes.put("userAttentionerList", r -> page(r, newest(follows).stream()
                .filter(f -> f.get(1) == r.i("userId")).map(f -> userRow(users.get(f.get(0)), r.viewer))
                .collect(Collectors.toList())));
        routes.put("redPersonList", r -> page(r, users.values().stream().filter(u -> u.redPerson > 0)
                .map(u -> userRow(u, r.viewer)).collect(Collectors.toList())));
        routes.put("submitRedPerson", r -> {
            User u = me(r), red = user(r.i("redPersonUserId"));
            if (red.redPerson <= 0) {
                throw new Fail("603", "This user does not take paid chats");
            }
            if (!paidChats.contains(pair(u.id, red.id))) {
                spend(u, red, red.redPersonPrice);
                paidChats.add(pair(u.id, red.id));
                message(u.id, 0, obj("sysType", "3", "redPersonId", red.id, "redPersonNickName", red.nickName,
                        "userIcoUrl", red.icoUrl, "createtime", now()));
            }
            return null;
        });

        // ---- videos ----
        routes.put("getHomeVideoList", r -> videoPage(r, v -> !unwanted.contains(pair(r.viewer, v.id))));
        routes.put("videoListUploaded", r -> videoPage(r, v -> v.createBy == r.i("userId")
                && (r.i("type") == 0 || v.price > 0)));
        routes.put("videoListPraised", r -> page(r, newest(likes).stream()
                .filter(l -> l.get(0) == r.i("userId") && videos.containsKey(l.get(1)))
                .map(l -> videoView(videos.get(l.get(1)), r.viewer)).collect(Collectors.toList())));
        routes.put("getOriginalVideoList", r -> {
            Video of = videos.get(r.i("videoId"));
            Integer musicId = r.n("musicId") != null ? r.n("musicId") : of == null ? null : of.musicId;
            int root = r.n("originalVideoId") != null ? r.n("originalVideoId")
                    : of != null && of.originalVideoId != null ? of.originalVideoId : r.i("videoId");
            return videoPage(r, v -> v.id == root || Integer.valueOf(root).equals(v.originalVideoId)
                    || musicId != null && musicId.equals(v.musicId));
        });
        routes.put("videoFindById", r -> videos.containsKey(r.i("videoId"))
                ? Collections.singletonList(videoView(videos.get(r.i("videoId")), r.viewer)) : Collections.emptyList());
        routes.put("videoPlayCountAdd", r -> {
            video(r.i("videoId")).lookCount++;
            return null;
        });
        routes.put("praiseAdd", r -> {
            User u = me(r);
            Video v = video(r.i("videoId"));
            if (likes.add(pair(u.id, v.id)) && v.createBy != u.id && !"0".equals(users.get(v.createBy).isPraise)) {
                message(v.createBy, 1, obj("userNickName", u.nickName, "userIcoUrl", u.icoUrl, "userId", u.id,
                        "createby", v.createBy, "videoId", v.id, "videoCoverUrl", v.coverUrl, "createtime", now()));
            }
            return null;
        });
        routes.put("praiseCancel", r -> {
            likes.remove(pair(me(r).id, r.i("videoId")));
            return null;
        });
        routes.put("submit_video", r -> {
            User u = me(r);
            Video v = video(r.i("videoId"));
            if (v.price > 0 && v.createBy != u.id && !unlocks.contains(pair(u.id, v.id))) {
                User author = users.get(v.createBy);
                spend(u, author, v.price);
                unlocks.add(pair(u.id, v.id));
                message(u.id, 0, obj("sysType", "3", "userNickName", author.nickName, "userIcoUrl", author.icoUrl,
                        "videoId", v.id, "videoCoverUrl", v.coverUrl, "createtime", now()));
            }
            return null;
        });
        // From another than its author, "not interested" (the share menu's unlove): it leaves that viewer's feed.
        routes.put("videoDelete", r -> {
            Video v = video(r.i("videoId"));
            if (v.createBy != me(r).id) {
                unwanted.add(pair(r.viewer, v.id));
            } else {
                videos.remove(v.id);
            }
            return null;
        });
        routes.put("videoReportAdd", r -> report(r, "video", video(r.i("videoId")).id));
        routes.put("videoUploadConfig", r -> obj("bucketName", "shitan",
                "objKey", "video/" + me(r).id + "/" + UUID.randomUUID() + ".mp4"));
        // KS3-style signature of the request the storage client is about to send; not an envelope.
        routes.put("videoUploadAuth", r -> {
            if (r.viewer == null) {
                return new Raw(obj("code", 401));
            }
            // KS3's string to sign has a Content-MD5 line and any x-kss headers before the
            // resource. Here the Content-MD5 line is always empty and no headers are added. The
            // result matches KS3's only for requests that carry neither.
            String toSign = r.s("method") + "\n\n" + r.s("contentType") + "\n" + r.s("date") + "\n/"
                    + r.s("bucketName") + "/" + r.s("objKey");
            return new Raw(obj("code", 200, "data", obj("authorization6", "KSS " + r.s("accessKey") + ":"
                    + hmac(toSign), "date", r.s("date"))));
        });
        routes.put("videoAdd", r -> {
            User u = me(r);
            Video v = new Video();
            v.id = nextId++;
            v.createBy = u.id;
            // The text the screens show through the mentions Parser: the markup MainActivity sends as tags.
            v.text = r.s("tags") == null || r.s("tags").isEmpty() ? r.s("description") : r.s("tags");
            v.tags = r.s("tags");
            v.url = "/ks3/" + r.s("bucketName") + "/" + r.s("objKey");
            v.coverUrl = local(r.s("coverPicUrl"));
            v.coverUrl2 = local(r.s("coverPicUrl2"));
            v.musicId = r.n("musicId");
            v.musicStartAt = r.i("musicStartAt");
            v.lng = r.s("lng");
            v.lat = r.s("lat");
            v.addr = r.s("addr");
            v.originalVideoId = r.n("originalVideoId");
            v.originalVideoNickName = r.s("originalVideoNickName");
            v.createtime = now();
            videos.put(v.id, v);
            return obj("id", v.id);
        });

        // An image post (UpLoadImageActivity): its pictures were uploaded before, the first is its cover.
        routes.put("imageAdd", r -> {
            Video v = new Video();
            v.id = nextId++;
            v.createBy = me(r).id;
            v.text = r.s("title");
            v.imgList = Arrays.asList(r.s("imgUrls").split(","));
            v.coverUrl = v.imgList.get(0);
            v.createtime = now();
            videos.put(v.id, v);
            return obj("id", v.id);
        });

        // ---- comments ----
        routes.put("videoCommentList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Comment c : comments.values()) {
                if (c.videoId == r.i("videoId")) {
                    rows.add(0, commentRow(c, r.viewer));
                }
            }
            return page(r, rows);
        });
        routes.put("videoCommentAdd", r -> {
            User u = me(r);
            Video v = video(r.i("videoId"));
            Comment c = new Comment();
            c.id = nextId++;
            c.videoId = v.id;
            c.userId = u.id;
            c.comment = r.s("comment");
            c.createtime = now();
            comments.put(c.id, c);
            if (v.createBy != u.id && !"0".equals(users.get(v.createBy).isComment)) {
                message(v.createBy, 2, commentMsg(c));
            }
            return commentRow(c, u.id);
        });
        routes.put("videoCommentDelete", r -> {
            Comment c = comment(r.i("commentId"));
            User u = me(r);
            if (c.userId != u.id && videos.containsKey(c.videoId) && videos.get(c.videoId).createBy != u.id) {
                throw new Fail("603", "Only its author or the video's author can delete a comment");
            }
            comments.remove(c.id);
            replies.values().removeIf(x -> x.commentId == c.id);
            return null;
        });
        // type 0 answers the comment itself, type 1 a reply under it; both are filed under commentId.
        routes.put("videoCommentSecondAdd", r -> {
            User u = me(r);
            Comment c = comment(r.i("commentId"));
            User to = user(r.i("receiverUserId"));
            Reply x = new Reply();
            x.id = nextId++;
            x.commentId = c.id;
            x.createBy = u.id;
            x.receiveId = to.id;
            x.comment = r.s("comment");
            x.createtime = now();
            replies.put(x.id, x);
            if (to.id != u.id && !"0".equals(to.isComment)) {
                Map<String, Object> m = commentMsg(c);
                m.putAll(obj("secondId", x.id, "secondCommentId", c.id, "secondUserNickName", u.nickName,
                        "secondUserIcoUrl", u.icoUrl, "secondComment", x.comment, "secondCreatetime", x.createtime,
                        "senondUserId", u.id, "secondReceiveId", to.id, "secondType", r.i("type")));
                message(to.id, 2, m);
            }
            Map<String, Object> row = replyRow(x);
            row.putAll(obj("createBy", u.id, "commentCount", 0));
            return row;
        });
        routes.put("videoCommentSecondList", r -> {
            int commentId = comment(r.i("commentId")).id;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Reply x : replies.values()) {
                if (x.commentId == commentId) {
                    rows.add(replyRow(x));
                }
            }
            return page(r, rows);
        });
        routes.put("videoCommentPraiseAdd", r -> {
            commentLikes.add(pair(me(r).id, comment(r.i("commentId")).id));
            return null;
        });
        routes.put("videoCommentPraiseCancel", r -> {
            commentLikes.remove(pair(me(r).id, r.i("commentId")));
            return null;
        });
        routes.put("videoCommentSecondDelete", r -> {
            Reply x = replies.get(r.i("replyId"));
            if (x == null || x.createBy != me(r).id) {
                throw new Fail("603", "Only its author can delete a reply");
            }
            replies.remove(x.id);
            return null;
        });
        routes.put("videoCommentReportAdd", r -> report(r, "comment", comment(r.i("commentId")).id));

        // ---- messages ----
        routes.put("msgPraiseList", r -> messages(r, 1));
        routes.put("video_message_list", r -> messages(r, 2));
        routes.put("system_list", r -> messages(r, 0));
        routes.put("msg_count", r -> {
            int id = me(r).id;
            return obj("systemMsgCount", unread(id, 0), "videoPraiseCount", unread(id, 1),
                    "videoMessageCount", unread(id, 2));
        });
        routes.put("msg_clear", r -> {
            int id = me(r).id;
            msgs.stream().filter(m -> m.to == id && m.kind == r.i("type")).forEach(m -> m.readed = true);
            return null;
        });

        // ---- music ----
        routes.put("getMusicList", r -> page(r, music.values().stream().filter(m -> r.s("searchKey") == null
                || (m.title + " " + m.author).contains(r.s("searchKey")))
                .map(m -> musicRow(m, r.viewer)).collect(Collectors.toList())));
        routes.put("musicFavoriteList", r -> {
            int id = me(r).id;
            return page(r, newest(favourites).stream().filter(f -> f.get(0) == id)
                    .map(f -> musicRow(music.get(f.get(1)), id)).collect(Collectors.toList()));
        });
        routes.put("musicAddFavorite", r -> {
            favourites.add(pair(me(r).id, music(r.i("musicId")).id));
            return null;
        });
        routes.put("musicCancelFavorite", r -> {
            favourites.remove(pair(me(r).id, r.i("musicId")));
            return null;
        });

        // ---- wallet: coins are bought through orders no one can pay here ----
        routes.put("get_wechat", r -> seed.service);
        routes.put("coin_list", r -> seed.coinPackages);
        routes.put("coin", r -> {
            Coin c = seed.coinPackages.stream().filter(x -> x.id == r.i("coinPackageId")).findFirst()
                    .orElseThrow(() -> new Fail("603", "No such coin package"));
            Order o = new Order();
            o.id = "SO" + System.currentTimeMillis() + (nextId++);
            o.userId = me(r).id;
            o.coinId = c.id;
            o.price = c.price;
            o.val = c.val;
            o.createtime = now();
            orders.put(o.id, o);
            return obj("orderId", o.id);
        });
        routes.put("wechat_pay", r -> payUrl(r, "wechat"));
        routes.put("ali_pay", r -> payUrl(r, "alipay"));
        routes.put("order_detail", r -> {
            Order o = order(r);
            User u = users.get(o.userId);
            return obj("id", o.id, "userId", o.userId, "channel", o.channel, "price", o.price, "orderType", "coins",
                    "coinId", o.coinId, "orderStatus", 0, "createtime", o.createtime, "coin", u.coin,
                    "coinShare", u.coinShare);
        });
        routes.put("income", r -> {
            User u = me(r);
            return obj("incomeNow", u.incomeNow, "incomeTotal", u.incomeTotal);
        });
        routes.put("income_pay_add", r -> {
            User u = me(r);
            double amount = Double.parseDouble(r.s("amount"));
            if (amount <= 0 || amount > u.incomeNow) {
                throw new Fail("603", "The amount must be above 0 and at most your income");
            }
            u.incomeNow = round(u.incomeNow - amount);
            Withdraw w = new Withdraw();
            w.userId = u.id;
            w.price = amount;
            w.aliNum = r.s("alipayAccount");
            w.createtime = now();
            withdrawals.add(0, w);
            return null;
        });
        routes.put("income_pay_list", r -> {
            int id = me(r).id;
            return page(r, withdrawals.stream().filter(w -> w.userId == id).map(w -> obj("aliNum", w.aliNum,
                    "createtime", w.createtime, "isPay", 0, "price", w.price)).collect(Collectors.toList()));
        });
    }

    // ---- helpers ----

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static List<Integer> pair(Integer a, int b) {
        return Arrays.asList(a, b);
    }

    private static <T> List<T> newest(Set<T> s) {
        List<T> l = new ArrayList<>(s);
        Collections.reverse(l);
        return l;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private Page page(Req r, List<?> all) {
        int size = r.i("pageSize"), from = Math.min(all.size(), (r.i("pageNum") - 1) * size);
        return new Page(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), all.size());
    }

    /** Paths of this server ("/files/..", "/ks3/..") made into URLs of the host the caller reached. */
    private static Object absolute(Object o, String base) {
        if (o instanceof String && (((String) o).startsWith("/files/") || ((String) o).startsWith("/ks3/"))) {
            return base + o;
        }
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<?, ?>) o).forEach((k, v) -> m.put((String) k, absolute(v, base)));
            return m;
        }
        if (o instanceof List) {
            return ((List<?>) o).stream().map(x -> absolute(x, base)).collect(Collectors.toList());
        }
        return o;
    }

    /** A URL this server handed out, back to its path; others stay as they are. */
    private static String local(String url) {
        int i = url == null ? -1 : Math.max(url.indexOf("/files/"), url.indexOf("/ks3/"));
        return i < 0 ? url : url.substring(i);
    }

    private User me(Req r) {
        if (r.viewer == null || !users.containsKey(r.viewer)) {
            throw new Fail("401", "Please log in");
        }
        return users.get(r.viewer);
    }

    private User user(int id) {
        return found(users.get(id), "user");
    }

    private Video video(int id) {
        return found(videos.get(id), "video");
    }

    private Comment comment(int id) {
        return found(comments.get(id), "comment");
    }

    private Music music(int id) {
        return found(music.get(id), "music");
    }

    private Order order(Req r) {
        Order o = found(orders.get(r.s("orderId")), "order");
        if (o.userId != me(r).id) {
            throw new Fail("603", "Not your order");
        }
        return o;
    }

    private static <T> T found(T t, String what) {
        if (t == null) {
            throw new Fail("603", "No such " + what);
        }
        return t;
    }

    private User byPhone(String areaCode, String phone) {
        return users.values().stream().filter(x -> phone.equals(x.phone) && areaCode.equals(x.areaCode))
                .findFirst().orElse(null);
    }

    private boolean follows(Integer a, int b) {
        return follows.contains(pair(a, b));
    }

    private void checkCode(String areaCode, String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(areaCode + phone))) {
            throw new Fail("601", "Wrong verification code");
        }
        smsCodes.remove(areaCode + phone);
    }

    /** Pays from coin, else from coinShare; the payee earns yuanPerCoin per coin. */
    private void spend(User u, User payee, double price) {
        if (u.coin >= price) {
            u.coin -= price;
        } else if (u.coinShare >= price) {
            u.coinShare -= price;
        } else {
            throw new Fail("603", "Not enough coins");
        }
        payee.incomeNow = round(payee.incomeNow + price * seed.yuanPerCoin);
        payee.incomeTotal = round(payee.incomeTotal + price * seed.yuanPerCoin);
    }

    private Object report(Req r, String what, int id) {
        reports.add(obj("by", me(r).id, what, id, "reason", r.i("reason"), "extra", r.s("extra")));
        return null;
    }

    private Map<String, Object> payUrl(Req r, String channel) {
        Order o = order(r);
        o.channel = channel;
        return obj("payUrl", r.base + "/pay/" + o.id);
    }

    /** Stores the request body as /files/PREFIX-N.EXT and returns that path. */
    private String store(Req r, String prefix) {
        String path = "/files/" + prefix + "-" + (nextId++) + "." + (r.s("ext") == null ? "png" : r.s("ext"));
        StubServer.FILES.put(path, r.body);
        return path;
    }

    private void message(int to, int kind, Map<String, Object> body) {
        Msg m = new Msg();
        m.to = to;
        m.kind = kind;
        m.body = body;
        msgs.add(0, m);
    }

    /** The caller's messages of one kind; likes and comments count as read once listed. */
    private Page messages(Req r, int kind) {
        int id = me(r).id;
        Page p = page(r, msgs.stream().filter(m -> m.to == id && m.kind == kind).collect(Collectors.toList()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : p.rows) {
            Msg m = (Msg) o;
            Map<String, Object> row = new LinkedHashMap<>(m.body);
            row.put("readed", m.readed ? 1 : 0);
            rows.add(row);
            m.readed |= kind != 0;
        }
        return new Page(rows, p.total);
    }

    private long unread(int id, int kind) {
        return msgs.stream().filter(m -> m.to == id && m.kind == kind && !m.readed).count();
    }

    private Page videoPage(Req r, Predicate<Video> filter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Video v : videos.values()) {
            if (filter.test(v)) {
                rows.add(0, videoView(v, r.viewer));
            }
        }
        return page(r, rows);
    }

    private Map<String, Object> videoView(Video v, Integer viewer) {
        User a = users.get(v.createBy);
        boolean own = viewer != null && viewer == v.createBy;
        Music m = v.musicId == null ? null : music.get(v.musicId);
        return obj("id", v.id, "createBy", v.createBy, "nickName", a.nickName, "iconUrl", a.icoUrl,
                "willNumber", a.willNumber, "url", v.url, "coverUrl", v.coverUrl, "text", v.text,
                "createtime", v.createtime, "lookCount", v.lookCount,
                "pariseCount", likes.stream().filter(l -> l.get(1) == v.id).count(),
                "commentCount", comments.values().stream().filter(c -> c.videoId == v.id).count(),
                "isParise", likes.contains(pair(viewer, v.id)) ? 1 : 0,
                "isAttention", own ? 2 : follows(viewer, v.createBy) ? 1 : 0,
                "price", v.price, "lockType", v.price > 0 ? 1 : 0, "isLookExp", v.isLookExp,
                "isUnlock", v.price <= 0 || own || unlocks.contains(pair(viewer, v.id)) ? 1 : 0,
                "isMaterial", v.isMaterial, "proType", v.imgList == null ? "1" : "2", "aspectRatio", v.aspectRatio,
                "imgList", v.imgList == null ? null : v.imgList.stream().map(u -> obj("url", u, "aspectRatio", "1"))
                        .collect(Collectors.toList()),
                "musicId", v.musicId, "originalVideoId", v.originalVideoId,
                "musicName", m == null ? null : m.title, "musicCoverUrl", m == null ? null : m.coverPicUrl,
                "musicUrl", m == null ? null : m.url,
                // an image post's first three comments, which its card previews
                "commentList", v.imgList == null ? null : comments.values().stream().filter(c -> c.videoId == v.id)
                        .limit(3).map(c -> obj("nickNameX", users.get(c.userId).nickName, "comment", c.comment))
                        .collect(Collectors.toList()));
    }

    /** A user as list rows show one; attentionStatus = 1 if the viewer follows them, + 2 if they follow the viewer. */
    private Map<String, Object> userRow(User u, Integer viewer) {
        int status = viewer == null ? 0 : (follows(viewer, u.id) ? 1 : 0) + (follows(u.id, viewer) ? 2 : 0);
        return obj("id", u.id, "nickName", u.nickName, "icoUrl", u.icoUrl, "sign", u.sign,
                "willNumber", u.willNumber,
                "uploadCount", videos.values().stream().filter(v -> v.createBy == u.id).count(),
                "attentionCount", follows.stream().filter(f -> f.get(0) == u.id).count(),
                "beAttentionedCount", follows.stream().filter(f -> f.get(1) == u.id).count(),
                "attentionStatus", status, "isBothAttention", String.valueOf(status));
    }

    private Map<String, Object> commentRow(Comment c, Integer viewer) {
        User u = users.get(c.userId);
        return obj("id", c.id, "videoId", c.videoId, "userId", c.userId, "comment", c.comment,
                "createtime", c.createtime, "praiseCount", commentLikes.stream().filter(l -> l.get(1) == c.id).count(),
                "isPraise", commentLikes.contains(pair(viewer, c.id)) ? "1" : "0",
                "commentCount", replyCount(c),
                "nickName", u.nickName, "nickNameX", u.nickName, "icoUrl", u.icoUrl);
    }

    private long replyCount(Comment c) {
        return replies.values().stream().filter(x -> x.commentId == c.id).count();
    }

    private Map<String, Object> replyRow(Reply x) {
        return obj("id", x.id, "commentId", x.commentId, "userId", x.createBy,
                "userNickName", users.get(x.createBy).nickName, "receiveId", x.receiveId,
                "receiveNickName", users.get(x.receiveId).nickName, "comment", x.comment, "createtime", x.createtime);
    }

    private Map<String, Object> commentMsg(Comment c) {
        User u = users.get(c.userId);
        Video v = videos.get(c.videoId);
        return obj("userNickName", u.nickName, "userIcoUrl", u.icoUrl, "createby", u.id, "userId", u.id,
                "videoId", c.videoId, "commentId", c.id, "isPraise", 0, "praiseCount", 0,
                "commentCount", replyCount(c),
                "comment", c.comment, "createtime", c.createtime, "videoCoverUrl", v == null ? null : v.coverUrl);
    }

    private Map<String, Object> musicRow(Music m, Integer viewer) {
        return obj("id", m.id, "title", m.title, "author", m.author, "coverPicUrl", m.coverPicUrl,
                "duration", m.duration, "url", m.url, "isFavorite", favourites.contains(pair(viewer, m.id)) ? 1 : 0);
    }

    private String hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(signKey, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 90x160 PNG of one colour picked by n. */
    private static byte[] png(int n) {
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((n % 12) / 12f, 0.5f, 0.8f);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 90; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * The resource seed.mp4: one second of a blue 36x64 picture (H.264) and a 440 Hz tone (AAC),
     * made here with Debian's ffmpeg 5.1 by: ffmpeg -f lavfi -i color=c=0x3366cc:s=36x64:d=1:r=10
     * -f lavfi -i sine=frequency=440:duration=1:sample_rate=8000 -c:v libx264 -preset veryslow
     * -crf 40 -pix_fmt yuv420p -c:a aac -b:a 16k -ac 1 -shortest -movflags +faststart
     * -map_metadata -1 -fflags +bitexact -flags:v +bitexact -flags:a +bitexact seed.mp4
     */
    private static byte[] seedMp4() {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.mp4")) {
            return StubServer.readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One second of a sine tone (220 Hz * n), 8 kHz 8-bit mono WAV. */
    private static byte[] wav(int n) {
        int rate = 8000;
        byte[] b = new byte[44 + rate];
        String head = "RIFF....WAVEfmt ";
        for (int i = 0; i < head.length(); i++) {
            b[i] = (byte) head.charAt(i);
        }
        int[][] fields = {{4, 36 + rate, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, rate, 4}, {28, rate, 4},
                {32, 1, 2}, {34, 8, 2}, {40, rate, 4}};
        for (int[] f : fields) {
            for (int k = 0; k < f[2]; k++) {
                b[f[0] + k] = (byte) (f[1] >> (8 * k));
            }
        }
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, b, 36, 4);
        for (int i = 0; i < rate; i++) {
            b[44 + i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * 220 * n * i / rate));
        }
        return b;
    }
}
