// Stand-in for the app's REST server: the RetrofitInterface endpoints over the JDK's HTTP server, data in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Backend {
    static final int DAILY_LIKES = 10;
    static final JsonObject TEMPLATE = JsonParser.parseString("{name:'',lastname:'',email:'',gender:'',birth:'',location:'',"
            + "active:1,friendship_active:false,push_notification:true,notification_likes:true,show_age:true,hidden_under_review:false,"
            + "range:90000,interested_in:'',min_age:18,max_age:50,min_age_friendship:0,max_age_friendship:0,wants_to_do:'',"
            + "friendship_about:'',about:'',career:'',education:'',religion:'',background:'',languages:'',height:'',drink_pref:'',"
            + "smoke_pref:'',marijuana:'',personality:'',country_born:'',looking_for:'',favorite_food:'',i_like_someone:'',"
            + "instagram:'',tiktok:'',profile_images:[],prompt_answers:[]}").getAsJsonObject();
    static final String[] PROMPTS = {"My ideal Sunday is", "The way to win me over is", "I get along best with people who",
            "A perfect first date would be", "My most irrational fear", "Two truths and a lie", "I'm known for",
            "The last thing that made me laugh", "My simple pleasures", "Together we could"};

    interface Handler {
        Object on(User me, String[] args, JsonObject in);
    }

    static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code) {
            this.code = code;
        }
    }

    static class User {
        String id, key, token, gcm;
        JsonObject profile = TEMPLATE.deepCopy();
        Double lat, lon;
        long online;
        boolean joined;
        int likesLeft, invites;
        LocalDate likesDay;
        Set<String> disliked = new LinkedHashSet<>(), blocked = new HashSet<>();
        Map<String, String> reported = new HashMap<>();
        Map<String, Long> viewedBy = new HashMap<>();
    }

    static class Like {
        String from, to, type, comment;
        JsonObject image, answer;
    }

    static class Match {
        String id, a, b;
        boolean friendship;
        long last;
        Set<String> seen = new HashSet<>();
        List<JsonObject> msgs = new ArrayList<>();
        Map<String, Integer> read = new HashMap<>();

        String other(String me) {
            return a.equals(me) ? b : a;
        }

        int unread(String me) {
            int n = 0;
            for (int i = read.getOrDefault(me, 0); i < msgs.size(); i++) if (!me.equals(str(msgs.get(i), "from_id"))) n++;
            return n;
        }
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>(), accounts = new HashMap<>();
    private final List<Like> likes = new ArrayList<>();
    private final List<Match> matches = new ArrayList<>();
    private final List<Object[]> routes = new ArrayList<>();
    private int ids;
    private long tick;

    public static Backend start() {
        try {
            return new Backend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many times the user's invite code was claimed. */
    public synchronized int invites(String userId) {
        return users.get(userId).invites;
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts an account under review (a moderator's act; no endpoint does it). */
    public void underReview(String id) {
        users.get(id).profile.addProperty("hidden_under_review", true);
    }

    /** The push token an account last sent. */
    public String pushToken(String id) {
        return users.get(id).gcm;
    }

    /** The reason one account gave when it reported another. */
    public String reportReason(String from, String to) {
        return users.get(from).reported.get(to);
    }

    private Backend() throws IOException {
        on("POST api/auth", (me, args, in) -> auth(in));
        on("POST api/login", (me, args, in) -> {
            me.joined = true;
            return apply(me, in);
        });
        on("GET api/profile", (me, args, in) -> user(me, me));
        on("GET api/users/{}", (me, args, in) -> user(find(args[0]), me));
        on("PUT api/profile", (me, args, in) -> {
            if (in.has("gcm_reg_id")) me.gcm = str(in, "gcm_reg_id");
            return apply(me, in);
        });
        on("PUT api/settings", (me, args, in) -> apply(me, in));
        on("PUT api/profile/active", (me, args, in) -> apply(me, in));
        on("DELETE api/profile", (me, args, in) -> {
            users.remove(me.id);
            tokens.remove(me.token);
            accounts.remove(me.key);
            return user(me, me);
        });
        on("PUT api/profile/images", (me, args, in) -> images(me, in.getAsJsonArray("images")));
        on("PUT api/location", (me, args, in) -> {
            me.lat = in.get("latest_latitude").getAsDouble();
            me.lon = in.get("latest_longitude").getAsDouble();
            return null;
        });
        // the app claims before anyone logs in: the code names the inviting user, who is credited
        on("POST api/invite/claim", (me, args, in) -> {
            find(str(in, "user_id")).invites++;
            return null;
        });
        on("GET api/deck", (me, args, in) -> list(me, others(me)
                .filter(o -> !o.profile.get("hidden_under_review").getAsBoolean() && !acted(me, o) && prefs(me, o))));
        on("POST api/deck/recharge", (me, args, in) -> {
            me.disliked.clear();
            return null;
        });
        on("GET api/explore/most-eligible", (me, args, in) -> list(me, others(me)
                .filter(o -> "1".equals(str(in, "see_all")) ? genderOk(me, o) : prefs(me, o))
                .sorted(Comparator.comparingLong(o -> -likes.stream().filter(l -> l.to.equals(o.id)).count()))));
        on("GET api/explore/recently-online", (me, args, in) -> list(me, others(me).sorted(Comparator.comparingLong(o -> -o.online))));
        on("GET api/explore/nearby", (me, args, in) -> list(me, others(me).filter(o -> miles(me, o) != null)
                .sorted(Comparator.comparingDouble(o -> miles(me, o)))));
        on("GET api/explore/viewed-you", (me, args, in) -> list(me, me.viewedBy.entrySet().stream()
                .sorted(Map.Entry.comparingByValue(Comparator.reverseOrder())).map(e -> users.get(e.getKey()))
                .filter(o -> visible(me, o))));
        on("POST api/users/{}/view", (me, args, in) -> {
            find(args[0]).viewedBy.put(me.id, ++tick);
            return null;
        });
        on("POST api/likes", (me, args, in) -> like(me, in));
        on("POST api/users/{}/dislike", (me, args, in) -> {
            String id = find(args[0]).id;
            me.disliked.remove(id);
            me.disliked.add(id);
            return null;
        });
        on("POST api/users/{}/block", (me, args, in) -> {
            me.blocked.add(find(args[0]).id);
            return null;
        });
        on("POST api/users/{}/report", (me, args, in) -> {
            me.reported.put(find(args[0]).id, str(in, "reason"));
            return null;
        });
        on("POST api/users/{}/bestie", (me, args, in) -> {
            User o = find(args[0]);
            if (match(me, o) == null) newMatch(me, o, true);
            return null;
        });
        on("GET api/quotes", (me, args, in) -> obj("remaining_likes", quota(me)));
        on("GET api/likes/received", (me, args, in) -> arr(likers(me).map(o -> {
            JsonObject j = obj("user_id", o.id);
            j.add("author", user(o, me));
            JsonObject image = lastLike(o, me).image;
            if (image != null) j.add("profile_image", image);
            return j;
        })));
        on("GET api/likes/you", (me, args, in) -> list(me, likers(me)));
        on("GET api/unread", (me, args, in) -> {
            int n = 0;
            boolean unseen = false;
            for (Match m : mine(me)) {
                n += m.unread(me.id);
                unseen |= !m.seen.contains(me.id);
            }
            JsonObject j = obj("unread_msg_count", n);
            j.addProperty("unread_notifications", n > 0 || unseen);
            return j;
        });
        on("GET api/matches", (me, args, in) -> {
            JsonObject j = new JsonObject();
            j.add("matches", arr(mine(me).stream().filter(m -> m.msgs.isEmpty()).map(m -> match(m, me))));
            j.add("messaged_matches", arr(mine(me).stream().filter(m -> !m.msgs.isEmpty()).map(m -> match(m, me))));
            return j;
        });
        on("POST api/matches/{}/seen", (me, args, in) -> {
            findMatch(me, args[0]).seen.add(me.id);
            return null;
        });
        on("GET api/matches/{}/messages", (me, args, in) -> {
            Match m = findMatch(me, args[0]);
            m.read.put(me.id, m.msgs.size());
            return m.msgs;
        });
        on("POST api/messages", (me, args, in) -> {
            Match m = match(me, find(str(in, "target_id")));
            if (m == null) throw new HttpError(403);
            JsonObject msg = obj("from_id", me.id);
            msg.addProperty("text", str(in, "text"));
            m.msgs.add(msg);
            m.last = ++tick;
            return null;
        });
        on("GET api/second-look/count", (me, args, in) -> obj("count", secondLook(me).count()));
        on("GET api/second-look", (me, args, in) -> list(me, secondLook(me)));
        on("GET api/prompts", (me, args, in) -> {
            JsonArray r = new JsonArray();
            for (int i = 0; i < PROMPTS.length; i++) {
                JsonObject j = obj("id", "" + (i + 1));
                j.addProperty("text", PROMPTS[i]);
                r.add(j);
            }
            return r;
        });
        on("GET api/prompts/answers", (me, args, in) -> me.profile.get("prompt_answers"));
        on("POST api/prompts/answers", (me, args, in) -> {
            JsonObject j = obj("id", "" + ++ids);
            j.addProperty("user_id", me.id);
            j.addProperty("createdAt", Instant.now().toString());
            j.add("deletedAt", JsonNull.INSTANCE);
            me.profile.getAsJsonArray("prompt_answers").add(j);
            return answer(j, in);
        });
        on("PUT api/prompts/answers/{}", (me, args, in) -> answer(own(me, args[0]), in));
        on("DELETE api/prompts/answers/{}", (me, args, in) -> {
            me.profile.getAsJsonArray("prompt_answers").remove(own(me, args[0]));
            return null;
        });
        on("GET api/besties", (me, args, in) -> list(me, others(me).filter(o -> o.profile.get("friendship_active").getAsBoolean()
                && ageOk(o, num(me, "min_age_friendship"), num(me, "max_age_friendship")))));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void on(String route, Handler handler) {
        routes.add(new Object[]{route.split("[ /]"), handler});
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object out;
        try {
            JsonObject in = new JsonObject();
            form(in, exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json")) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(f -> in.add(f.getKey(), f.getValue()));
            } else {
                form(in, body);
            }
            out = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(1), in,
                    exchange.getRequestHeaders().getFirst("Authorization"));
            if (out == null) out = obj("success", true);
        } catch (HttpError e) {
            code = e.code;
            out = obj("error", code);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = obj("error", e.toString());
        }
        byte[] b = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, b.length);
        exchange.getResponseBody().write(b);
        exchange.close();
    }

    private Object route(String request, JsonObject in, String auth) {
        String[] parts = request.split("[ /]");
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[0];
            List<String> args = new ArrayList<>();
            boolean ok = pattern.length == parts.length;
            for (int i = 0; ok && i < pattern.length; i++) {
                if (pattern[i].equals("{}")) args.add(parts[i]);
                else ok = pattern[i].equals(parts[i]);
            }
            if (!ok) continue;
            User me = null;
            if (!request.equals("POST api/auth") && !request.equals("POST api/invite/claim")) {
                me = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
                if (me == null) throw new HttpError(401);
                me.online = ++tick;
            }
            return ((Handler) route[1]).on(me, args.toArray(new String[0]), in);
        }
        throw new HttpError(404);
    }

    private static void form(JsonObject in, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] f = kv.split("=", 2);
            in.addProperty(URLDecoder.decode(f[0], StandardCharsets.UTF_8),
                    f.length > 1 ? URLDecoder.decode(f[1], StandardCharsets.UTF_8) : "");
        }
    }

    private JsonObject auth(JsonObject in) {
        String provider = str(in, "provider"), id;
        // Unlike Firebase, whose ID tokens are signed JWTs that must be verified, this stub
        // accepts any non-empty uid whose id_token is the fixed text firebase-id: followed by that
        // uid. Facebook login here only needs an access_token with the facebook-token: prefix.
        if (provider.equals("firebase") && !str(in, "uid").isEmpty() && str(in, "id_token").equals("firebase-id:" + str(in, "uid"))) {
            id = str(in, "uid");
        } else if (provider.equals("facebook") && str(in, "access_token").matches("facebook-token:.+")) {
            id = str(in, "access_token").substring("facebook-token:".length());
        } else {
            throw new HttpError(401);
        }
        User u = accounts.computeIfAbsent(provider + ":" + id, k -> {
            User n = new User();
            n.key = k;
            n.id = "" + ++ids;
            n.token = UUID.randomUUID().toString();
            users.put(n.id, n);
            tokens.put(n.token, n);
            return n;
        });
        return obj("token", u.token);
    }

    private JsonObject apply(User u, JsonObject in) {
        for (String k : TEMPLATE.keySet()) {
            JsonElement v = in.get(k);
            if (v == null || !v.isJsonPrimitive() || k.equals("hidden_under_review") || !TEMPLATE.get(k).isJsonPrimitive()) continue;
            JsonPrimitive t = TEMPLATE.getAsJsonPrimitive(k);
            u.profile.add(k, t.isNumber() ? new JsonPrimitive(v.getAsInt()) : t.isBoolean() ? new JsonPrimitive(v.getAsBoolean())
                    : new JsonPrimitive(k.equals("birth") ? day(v.getAsString()) : v.getAsString()));
        }
        return user(u, u);
    }

    private JsonArray images(User me, JsonArray list) {
        List<JsonObject> old = objects(me.profile.getAsJsonArray("profile_images")), now = new ArrayList<>();
        for (JsonObject i : objects(list)) {
            String url = str(i, "url");
            JsonObject j = obj("image_id", old.stream().filter(o -> url.equals(str(o, "image_url"))).map(o -> str(o, "image_id"))
                    .findFirst().orElseGet(() -> "" + ++ids));
            j.addProperty("image_url", url);
            j.addProperty("place", i.get("place").getAsInt());
            now.add(j);
        }
        now.sort(Comparator.comparingInt(j -> j.get("place").getAsInt()));
        me.profile.add("profile_images", arr(now.stream()));
        return arr(now.stream().map(JsonObject::deepCopy));
    }

    private Object answer(JsonObject j, JsonObject in) {
        if (in.has("prompt_id")) j.addProperty("prompt_id", str(in, "prompt_id"));
        j.addProperty("answer", str(in, "answer"));
        j.addProperty("updatedAt", Instant.now().toString());
        return null;
    }

    private JsonObject own(User me, String id) {
        return objects(me.profile.getAsJsonArray("prompt_answers")).stream().filter(j -> id.equals(str(j, "id"))).findFirst()
                .orElseThrow(() -> new HttpError(404));
    }

    private Object like(User me, JsonObject in) {
        User o = find(str(in, "to_id"));
        if (quota(me) <= 0) throw new HttpError(403);
        me.likesLeft--;
        Like l = new Like();
        l.from = me.id;
        l.to = o.id;
        l.type = str(in, "type");
        l.comment = str(in, "comment");
        l.image = byId(o, "profile_images", "image_id", str(in, "image_id"));
        l.answer = byId(o, "prompt_answers", "id", str(in, "prompt_answer_id"));
        likes.add(l);
        if (lastLike(o, me) != null && match(me, o) == null) newMatch(me, o, false);
        return null;
    }

    private int quota(User me) {
        if (!LocalDate.now().equals(me.likesDay)) {
            me.likesDay = LocalDate.now();
            me.likesLeft = DAILY_LIKES;
        }
        return me.likesLeft;
    }

    private void newMatch(User x, User y, boolean friendship) {
        Match m = new Match();
        m.id = "" + ++ids;
        m.a = x.id;
        m.b = y.id;
        m.friendship = friendship;
        m.last = ++tick;
        matches.add(m);
    }

    private Match match(User x, User y) {
        return matches.stream().filter(m -> m.a.equals(x.id) && m.b.equals(y.id) || m.a.equals(y.id) && m.b.equals(x.id))
                .findFirst().orElse(null);
    }

    private List<Match> mine(User me) {
        return matches.stream().filter(m -> (m.a.equals(me.id) || m.b.equals(me.id)) && users.containsKey(m.other(me.id))
                        && !blocked(me, users.get(m.other(me.id))))
                .sorted(Comparator.comparingLong(m -> -m.last)).collect(Collectors.toList());
    }

    private Match findMatch(User me, String id) {
        return mine(me).stream().filter(m -> m.id.equals(id)).findFirst().orElseThrow(() -> new HttpError(404));
    }

    private JsonObject match(Match m, User me) {
        User o = users.get(m.other(me.id));
        JsonObject j = obj("m_id", m.id), l = new JsonObject();
        j.addProperty("uid", o.id);
        j.addProperty("name", str(o.profile, "name"));
        List<JsonObject> images = objects(o.profile.getAsJsonArray("profile_images"));
        j.addProperty("image", images.isEmpty() ? "" : str(images.get(0), "image_url"));
        j.addProperty("last_message", m.msgs.isEmpty() ? "" : str(m.msgs.get(m.msgs.size() - 1), "text"));
        j.addProperty("friendship", m.friendship ? "1" : "0");
        j.addProperty("seen", m.seen.contains(me.id) ? 1 : 0);
        l.add("like_1", like(lastLike(o, me)));
        l.add("like_2", like(lastLike(me, o)));
        j.add("likes", l);
        return j;
    }

    private JsonElement like(Like l) {
        if (l == null) return JsonNull.INSTANCE;
        JsonObject j = new JsonObject(), image = null;
        if (l.image != null) {
            image = obj("id", str(l.image, "image_id"));
            image.addProperty("url", str(l.image, "image_url"));
        }
        j.add("profile_image", image);
        j.add("prompt_answer", l.answer);
        j.addProperty("comment", l.comment.isEmpty() ? null : l.comment);
        return j;
    }

    private Like lastLike(User from, User to) {
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (likes.get(i).from.equals(from.id) && likes.get(i).to.equals(to.id)) return likes.get(i);
        }
        return null;
    }

    private Stream<User> likers(User me) {
        List<Like> l = new ArrayList<>(likes);
        Collections.reverse(l);
        return l.stream().filter(k -> k.to.equals(me.id)).map(k -> users.get(k.from)).distinct()
                .filter(o -> visible(me, o) && !acted(me, o));
    }

    private Stream<User> secondLook(User me) {
        List<String> l = new ArrayList<>(me.disliked);
        Collections.reverse(l);
        return l.stream().map(users::get).filter(o -> visible(me, o) && lastLike(me, o) == null && !me.reported.containsKey(o.id));
    }

    private boolean acted(User me, User o) {
        return lastLike(me, o) != null || me.disliked.contains(o.id) || me.blocked.contains(o.id) || me.reported.containsKey(o.id);
    }

    private boolean blocked(User x, User y) {
        return x.blocked.contains(y.id) || y.blocked.contains(x.id);
    }

    private boolean visible(User me, User o) {
        return o != null && o != me && o.joined && num(o, "active") == 1 && !blocked(me, o);
    }

    private Stream<User> others(User me) {
        return users.values().stream().filter(o -> visible(me, o));
    }

    private boolean genderOk(User me, User o) {
        String want = str(me.profile, "interested_in");
        return want.isEmpty() || want.equalsIgnoreCase(str(o.profile, "gender"));
    }

    private boolean prefs(User me, User o) {
        Double d = miles(me, o);
        return genderOk(me, o) && ageOk(o, num(me, "min_age"), num(me, "max_age")) && (d == null || d <= num(me, "range"));
    }

    private static boolean ageOk(User o, int min, int max) {
        int age;
        try {
            age = Period.between(LocalDate.parse(str(o.profile, "birth")), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return true;
        }
        return max <= 0 || age >= min && age <= max;
    }

    private static Double miles(User a, User b) {
        if (a.lat == null || b.lat == null) return null;
        double f1 = Math.toRadians(a.lat), f2 = Math.toRadians(b.lat), df = f2 - f1, dl = Math.toRadians(b.lon - a.lon);
        double h = Math.pow(Math.sin(df / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    private static String day(String s) {
        try {
            String[] d = s.split("-");
            return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])).toString();
        } catch (RuntimeException e) {
            return s;
        }
    }

    private JsonObject user(User u, User viewer) {
        JsonObject j = u.profile.deepCopy();
        Double d = miles(viewer, u);
        j.addProperty("user_id", u.id);
        j.addProperty("distance", u == viewer || d == null ? 0 : d);
        return j;
    }

    private JsonArray list(User me, Stream<User> s) {
        return arr(s.map(o -> user(o, me)));
    }

    private User find(String id) {
        User u = users.get(id);
        if (u == null) throw new HttpError(404);
        return u;
    }

    private static JsonObject byId(User u, String list, String key, String id) {
        return objects(u.profile.getAsJsonArray(list)).stream().filter(j -> id.equals(str(j, key))).findFirst().map(JsonObject::deepCopy).orElse(null);
    }

    private static int num(User u, String k) {
        return u.profile.get(k).getAsInt();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String k, Object v) {
        JsonObject j = new JsonObject();
        j.add(k, v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v instanceof Number ? new JsonPrimitive((Number) v)
                : new JsonPrimitive(String.valueOf(v)));
        return j;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static JsonArray arr(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }
}
