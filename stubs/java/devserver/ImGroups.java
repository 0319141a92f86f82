// Development server replacement, its IM part for groups and chat rooms: owners, admins, members, notices, settings, join approvals, who gets a message.
package devserver;

import static devserver.ImServer.BAD_REQUEST;
import static devserver.ImServer.BLOCKED;
import static devserver.ImServer.NO_CALL;
import static devserver.ImServer.empty;
import static devserver.ImServer.l;
import static devserver.ImServer.obj;
import static devserver.ImServer.s;
import static devserver.ImServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import devserver.ImServer.Account;
import devserver.ImServer.Fail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Group commands name the group in targetId and users in userIds. The owner and the admins manage members,
 * name (type 1) and description (type 2), avatar, type, join setting and notices; where the join setting is
 * 1, a plain member's invitation waits for an owner's or admin's decision (event 56 to them, 58 or 57 to the
 * inviter). Changes reach the members as "group" pushes. A chat room is made by the first join with a name.
 */
final class ImGroups {
    /**
     * Keeps groups, chat rooms and room names in memory; run first serves creation, approval
     * decisions and room joins by command name, and for the other group commands it looks up
     * targetId, requires the caller to be a member and reads userIds and type before each case
     * checks rights with owner or admin. Failures are thrown as Fail with the codes declared here;
     * add checks every user for a block and checks the size limit (when level is above 0) before
     * it changes any member, and remove checks every user before notifying and removing. Kicked
     * users go into blocked, and only BlockListRequest takes them out again. When the owner
     * leaves, ownership passes to the earliest remaining member, and when the last member leaves
     * the group is deleted. recipients and isMember serve message delivery, where a user's
     * shielding of a group leaves that user out.
     */
    static final int NO_GROUP = 898010, NOT_MEMBER = 898011, NO_RIGHT = 898012, NO_ROOM = 898013, NO_APPROVAL = 898014,
            FULL = 898015;

    static final class Group {
        long gid, owner, ctime;
        String name, desc, avatar;
        int type, flag, level;
        final Map<Long, Long> members = new LinkedHashMap<>();
        final Set<Long> admins = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        final Map<Long, Map<String, Object>> notices = new LinkedHashMap<>();
        final Map<Long, List<Long>> approvals = new HashMap<>();
    }

    private final ImServer im;
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> rooms = new HashMap<>();
    private final Map<Long, String> roomNames = new HashMap<>();
    // Group ids apart from user ids, so that RequestManager's "not yourself" checks never meet a group.
    private long lastGid = 1000000, lastNotice;

    ImGroups(ImServer im) {
        this.im = im;
    }

    Object run(String name, Account me, JsonObject b) {
        switch (name) {
            case "NewGroupRequest":
                return create(me, b);
            case "GroupApprovalRequest":
                return decide(me, b.getAsJsonArray("events"));
            case "ChatRoomJoinRequest":
                return join(me, l(b, "targetId"), im.users(b, "userIds"), s(b, "text"));
            case "EnterChatRoomRequest":
                return enter(me, l(b.getAsJsonObject("chatRoomInfo"), "roomID"));
            default:
                break;
        }
        if (!name.matches("Group(?!Create|BatchAsync).*|BlockListRequest|TextOperationRequest")) {
            throw new Fail(NO_CALL, "not served: " + name);
        }
        Group g = group(l(b, "targetId"));
        member(g, me.uid);
        List<Long> u = im.users(b, "userIds");
        int type = (int) l(b, "type");
        switch (name) {
            case "GroupMemberAddRequest":
                admin(g, me);
                return add(g, me, u);
            case "GroupInviteRequest":
                return g.flag == 1 && g.owner != me.uid && !g.admins.contains(me.uid) ? ask(g, me, u) : add(g, me, u);
            case "GroupMemberRemoveRequest":
            case "GroupKickRequest":
                return remove(g, me, u, name.contains("Kick"));
            case "BlockListRequest":
                admin(g, me);
                g.blocked.removeAll(u);
                return info(g, me);
            case "GroupMembersUpdateRequest":
                owner(g, me);
                List<Long> gone = new ArrayList<>(g.members.keySet());
                gone.removeAll(u);
                gone.remove(g.owner);
                if (!gone.isEmpty()) {
                    remove(g, me, gone, false);
                }
                return add(g, me, u);
            case "GroupMembersRequest":
                for (long uid : u) {
                    member(g, uid);
                }
                return obj("members", members(g, u));
            case "GroupMembersAsyncRequest":
                return obj("members", members(g, g.members.keySet()));
            case "GroupAdminUpdateRequest":
            case "GroupAdminFlagRequest":
                owner(g, me);
                for (long uid : u) {
                    member(g, uid);
                }
                boolean on = !name.contains("Flag") || b.get("enabled").getAsBoolean();
                if (!name.contains("Flag")) {
                    g.admins.clear();
                }
                if (on) {
                    g.admins.addAll(u);
                } else {
                    g.admins.removeAll(u);
                }
                g.admins.remove(g.owner);
                notify(g, me, "admins", new ArrayList<>(g.admins));
                return info(g, me);
            case "GroupOwnerTransferRequest":
                owner(g, me);
                if (u.size() != 1) {
                    throw new Fail(BAD_REQUEST, "one new owner, not " + u);
                }
                member(g, u.get(0));
                g.owner = u.get(0);
                g.admins.remove(g.owner);
                notify(g, me, "owner", u);
                return info(g, me);
            case "GroupLeaveRequest":
                notify(g, me, "leave", Collections.singletonList(me.uid));
                g.members.remove(me.uid);
                g.admins.remove(me.uid);
                if (g.members.isEmpty()) {
                    groups.remove(g.gid);
                } else if (g.owner == me.uid) {
                    g.owner = g.members.keySet().iterator().next();
                    g.admins.remove(g.owner);
                }
                return obj();
            case "GroupQuitRequest":
                owner(g, me);
                notify(g, me, "dissolve", new ArrayList<>(g.members.keySet()));
                groups.remove(g.gid);
                return obj();
            case "GroupNameUpdateRequest":
                admin(g, me);
                if (type == 1 && !empty(s(b, "text"))) {
                    g.name = s(b, "text");
                } else if (type == 2) {
                    g.desc = str(b, "text");
                } else {
                    throw new Fail(BAD_REQUEST, "no name of type " + type + ": " + s(b, "text"));
                }
                return changed(g, me, "info");
            case "GroupAvatarRequest":
                admin(g, me);
                g.avatar = null;
                return changed(g, me, "info");
            case "GroupInfoUpdateRequest":
                admin(g, me);
                g.type = type;
                return changed(g, me, "info");
            case "GroupSettingRequest":
                admin(g, me);
                g.flag = type;
                return changed(g, me, "info");
            case "GroupSettingFlagRequest":
                on = b.get("enabled").getAsBoolean();
                if (type != 1 && type != 2) {
                    throw new Fail(BAD_REQUEST, "no group flag of type " + type);
                }
                return type == 1 ? im.list(me, me.quietGroups, 102, on ? 33 : 34, Collections.singletonList(g.gid), on)
                        : im.list(me, me.shieldedGroups, 103, on ? 1 : 2, Collections.singletonList(g.gid), on);
            case "TextOperationRequest":
                admin(g, me);
                if (type == 1 && !empty(s(b, "text"))) {
                    long id = ++lastNotice;
                    g.notices.put(id, obj("id", id, "text", s(b, "text"), "publisher", me.uid, "ctime", im.now(), "top", l(b, "extraId") == 1));
                    changed(g, me, "notice");
                    return obj("noticeId", id);
                }
                if (type == 2 && g.notices.remove(l(b, "relatedId")) != null) {
                    return changed(g, me, "notice");
                }
                throw new Fail(BAD_REQUEST, "no notice operation " + type + " on " + l(b, "relatedId"));
            case "GroupNoticeRequest":
                List<Long> to = u.isEmpty() ? new ArrayList<>(g.members.keySet()) : u;
                for (long uid : to) {
                    member(g, uid);
                }
                for (long uid : to) {
                    im.push(im.accounts.get(uid), "notices", obj("gid", g.gid, "fromUid", me.uid, "notices", notices(g)));
                }
                return obj("sent", to.size());
            default:
                throw new Fail(NO_CALL, "not served: " + name);
        }
    }

    Object get(Account me, String[] path, Map<String, String> query) {
        if (path.length == 1) {
            List<Object> list = new ArrayList<>();
            for (String gid : query.getOrDefault("gids", "").split(",")) {
                Group g = gid.isEmpty() ? null : groups.get(Long.parseLong(gid));
                if (g != null) {
                    list.add(info(g, me));
                }
            }
            return list;
        }
        if (path.length == 2 && "blocked".equals(path[1])) {
            return me.shieldedGroups;
        }
        Group g = group(Long.parseLong(path[1]));
        if (path.length == 2) {
            return info(g, me);
        }
        if (path.length == 3 && "members".equals(path[2])) {
            member(g, me.uid);
            return members(g, g.members.keySet());
        }
        throw new Fail(NO_CALL, "no such call: GET " + ImServer.PATH + String.join("/", path));
    }

    /**
     * Those a group (type 4) or chat room (type 5) message of me goes to: the other members, but for those
     * who shield the group.
     */
    List<Account> recipients(Account me, int type, long target) {
        Collection<Long> uids = type == 4 ? group(target).members.keySet() : rooms.get(target);
        if (uids == null) {
            throw new Fail(NO_ROOM, "no chat room " + target);
        }
        if (!uids.contains(me.uid)) {
            throw new Fail(NOT_MEMBER, me.userName + " is not in " + target);
        }
        List<Account> to = new ArrayList<>();
        for (long uid : uids) {
            Account a = im.accounts.get(uid);
            if (uid != me.uid && !(type == 4 && a.shieldedGroups.contains(target))) {
                to.add(a);
            }
        }
        return to;
    }

    boolean isMember(long gid, long uid) {
        Group g = groups.get(gid);
        return g != null && g.members.containsKey(uid);
    }

    private Object create(Account me, JsonObject b) {
        if (empty(s(b, "groupName"))) {
            throw new Fail(BAD_REQUEST, "a group needs a name");
        }
        Group g = new Group();
        g.gid = ++lastGid;
        g.owner = me.uid;
        g.ctime = im.now();
        g.name = s(b, "groupName");
        g.desc = str(b, "groupDesc");
        g.avatar = s(b, "avatarMediaId");
        g.level = (int) l(b, "groupLevel");
        g.type = (int) l(b, "groupType");
        g.flag = (int) l(b, "flag");
        g.members.put(me.uid, g.ctime);
        groups.put(g.gid, g);
        return obj("gid", g.gid);
    }

    private Object add(Group g, Account me, List<Long> u) {
        List<Long> added = new ArrayList<>();
        for (long uid : u) {
            if (g.blocked.contains(uid)) {
                throw new Fail(BLOCKED, uid + " was kicked out of group " + g.gid);
            }
            if (!g.members.containsKey(uid) && !added.contains(uid)) {
                added.add(uid);
            }
        }
        if (g.level > 0 && g.members.size() + added.size() > g.level) {
            throw new Fail(FULL, "group " + g.gid + " holds " + g.level + " members");
        }
        for (long uid : added) {
            g.members.put(uid, im.now());
        }
        if (!added.isEmpty()) {
            notify(g, me, "add", added);
        }
        return info(g, me);
    }

    private Object remove(Group g, Account me, List<Long> u, boolean kick) {
        admin(g, me);
        for (long uid : u) {
            member(g, uid);
            if (uid == g.owner || (g.admins.contains(uid) && me.uid != g.owner)) {
                throw new Fail(NO_RIGHT, me.userName + " may not remove " + uid);
            }
        }
        notify(g, me, kick ? "kick" : "remove", u);
        for (long uid : u) {
            g.members.remove(uid);
            g.admins.remove(uid);
            if (kick) {
                g.blocked.add(uid);
            }
        }
        return info(g, me);
    }

    private Object ask(Group g, Account me, List<Long> u) {
        if (u.isEmpty()) {
            throw new Fail(BAD_REQUEST, "nobody to invite");
        }
        long id = im.nextEventId();
        List<Long> request = new ArrayList<>(u);
        request.add(0, me.uid);
        g.approvals.put(id, request);
        Set<Long> deciders = new LinkedHashSet<>(g.admins);
        deciders.add(g.owner);
        for (long uid : deciders) {
            im.event(im.accounts.get(uid), id, 56, 0, me.uid, g.gid, u, "");
        }
        return obj("approval", id);
    }

    /**
     * Each event names an approval by its eventId and group; returnCode 0 approves it, any other refuses it
     * (with desc as the reason).
     */
    private Object decide(Account me, JsonArray events) {
        List<Long> done = new ArrayList<>();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            Group g = group(l(event, "gid"));
            admin(g, me);
            List<Long> request = g.approvals.remove(l(event, "eventId"));
            if (request == null) {
                throw new Fail(NO_APPROVAL, "no approval " + l(event, "eventId") + " in group " + g.gid);
            }
            List<Long> uids = request.subList(1, request.size());
            if (l(event, "returnCode") == 0) {
                add(g, me, uids);
            }
            im.event(im.accounts.get(request.get(0)), 0, l(event, "returnCode") == 0 ? 58 : 57, 0, me.uid, g.gid, uids,
                    l(event, "returnCode") == 0 ? "{\"eventId\":" + l(event, "eventId") + "}" : str(event, "desc"));
            done.add(l(event, "eventId"));
        }
        return obj("done", done);
    }

    private Object join(Account me, long id, List<Long> u, String name) {
        Set<Long> room = rooms.get(id);
        if (room == null) {
            if (id <= 0 || empty(name)) {
                throw new Fail(NO_ROOM, "no chat room " + id + "; a new one needs an id and a name");
            }
            rooms.put(id, room = new LinkedHashSet<>());
            roomNames.put(id, name);
        }
        room.add(me.uid);
        room.addAll(u);
        return room(id);
    }

    private Object enter(Account me, long id) {
        if (!rooms.containsKey(id)) {
            throw new Fail(NO_ROOM, "no chat room " + id);
        }
        rooms.get(id).add(me.uid);
        return room(id);
    }

    private Map<String, Object> room(long id) {
        return obj("roomID", id, "name", roomNames.get(id), "members", new ArrayList<>(rooms.get(id)));
    }

    private Object changed(Group g, Account me, String op) {
        notify(g, me, op, Collections.<Long>emptyList());
        return info(g, me);
    }

    private void notify(Group g, Account me, String op, List<Long> uids) {
        Set<Long> to = new LinkedHashSet<>(g.members.keySet());
        to.addAll(uids);
        for (long uid : to) {
            im.push(im.accounts.get(uid), "group", obj("gid", g.gid, "op", op, "fromUid", me.uid, "uids", new ArrayList<>(uids)));
        }
    }

    private Map<String, Object> info(Group g, Account me) {
        return obj("groupID", g.gid, "groupName", g.name, "groupDescription", g.desc, "groupOwner", im.accounts.get(g.owner).userName,
                "ownerUid", g.owner, "noDisturb", me.quietGroups.contains(g.gid) ? 1 : 0, "avatar", g.avatar, "groupType", g.type,
                "flag", g.flag, "level", g.level, "ctime", g.ctime, "admins", new ArrayList<>(g.admins),
                "members", new ArrayList<>(g.members.keySet()), "blocked", new ArrayList<>(g.blocked), "notices", notices(g));
    }

    private List<Object> members(Group g, Collection<Long> uids) {
        List<Object> list = new ArrayList<>();
        for (long uid : uids) {
            Account a = im.accounts.get(uid);
            list.add(obj("uid", uid, "userName", a.userName, "displayName", empty(a.info.get("nickname")) ? a.userName : a.info.get("nickname"),
                    "joinGroupTime", g.members.get(uid), "owner", uid == g.owner, "admin", g.admins.contains(uid)));
        }
        return list;
    }

    private List<Map<String, Object>> notices(Group g) {
        List<Map<String, Object>> list = new ArrayList<>(g.notices.values());
        list.sort(Comparator.comparing((Map<String, Object> n) -> !(Boolean) n.get("top")).thenComparing(n -> -(Long) n.get("ctime")));
        return list;
    }

    private Group group(long gid) {
        Group g = groups.get(gid);
        if (g == null) {
            throw new Fail(NO_GROUP, "no such group: " + gid);
        }
        return g;
    }

    private static void member(Group g, long uid) {
        if (!g.members.containsKey(uid)) {
            throw new Fail(NOT_MEMBER, uid + " is not in group " + g.gid);
        }
    }

    private static void owner(Group g, Account me) {
        if (g.owner != me.uid) {
            throw new Fail(NO_RIGHT, me.userName + " does not own group " + g.gid);
        }
    }

    private static void admin(Group g, Account me) {
        if (g.owner != me.uid && !g.admins.contains(me.uid)) {
            throw new Fail(NO_RIGHT, me.userName + " does not manage group " + g.gid);
        }
    }
}
