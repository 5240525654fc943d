"""Stand-in for the user's Xtream Codes IPTV server (the app reads its address from prefs
`server_dns`; served on any Host the other stand-ins don't claim, e.g. http://127.0.0.1, and alone
on `server.py --xtream-port N`).

player_api.php checks username/password against the accounts in stubs/data/xtream.json (a good,
an expired and a disabled one) and answers user_info/server_info, the categories and streams of
live, VOD and series (category_id filter), get_vod_info, get_series_info, get_short_epg and
get_simple_data_table; xmltv.php; stream files under /live, /movie, /series/<user>/<pass>/<id>.<ext>.
The guide is computed from each channel's programme list and slot length around the present time;
exp_date and active_cons are computed at request time.
"""
import base64, struct, threading, time
from xml.sax.saxutils import escape, quoteattr

from common import as_int, load, not_found, reply, text

DATA = load("xtream.json")
LOCK = threading.Lock()
WATCHING = {}  # username -> {stream path: last request time}, for active_cons


def account(req):
    """(account, status) for the username/password in the query or path; account None when unknown."""
    user, pwd = req.query.get("username", ""), req.query.get("password", "")
    for a in DATA["accounts"]:
        if a["username"] == user and a["password"] == pwd:
            exp = int(time.time() + a["exp_days"] * 86400)
            status = "Expired" if a["status"] == "Active" and exp < time.time() else a["status"]
            return a, status, exp
    return None, None, None


def user_info(req, a, status, exp):
    with LOCK:
        active = sum(1 for t in WATCHING.get(a["username"], {}).values() if time.time() - t < 60)
    host = (req.headers.get("Host") or "127.0.0.1").split(":")
    now = time.time()
    return {
        "user_info": {
            "username": a["username"], "password": a["password"], "message": DATA["message"],
            "auth": 1, "status": status, "exp_date": str(exp), "is_trial": "0",
            "active_cons": str(active), "created_at": str(int(now - a["created_days_ago"] * 86400)),
            "max_connections": str(a["max_connections"]), "allowed_output_formats": ["m3u8", "ts"],
        },
        "server_info": {
            "url": host[0], "port": host[1] if len(host) > 1 else "80", "https_port": "443",
            "server_protocol": "http", "rtmp_port": "0", "timezone": "UTC",
            "timestamp_now": int(now), "time_now": time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(now)),
        },
    }


def handle(req):
    p = req.path
    if p == "/player_api.php":
        return player_api(req)
    if p == "/xmltv.php":
        return xmltv(req)
    parts = p.strip("/").split("/")
    if len(parts) == 4 and parts[0] in ("live", "movie", "series"):
        return stream_file(req, *parts)
    return not_found()


def denied():
    return reply({"user_info": {"auth": 0}}, 401)


def player_api(req):
    a, status, exp = account(req)
    if a is None:
        return denied()
    action = req.query.get("action", "")
    if not action:
        return reply(user_info(req, a, status, exp))
    if status != "Active":  # an expired or disabled account gets no content, only its user_info
        lists = action.endswith(("_categories", "_streams")) or action == "get_series"
        return reply([] if lists else {"user_info": user_info(req, a, status, exp)["user_info"]})
    fn = ACTIONS.get(action)
    return fn(req) if fn else reply({"error": "unknown action " + action}, 400)


def categories(kind):
    def answer(req):
        return reply([{"category_id": str(c["id"]), "category_name": c["name"], "parent_id": 0}
                      for c in DATA["categories"][kind]])
    return answer


def by_category(items, req):
    cat = req.query.get("category_id", "")
    return [i for i in items if not cat or str(i["category_id"]) == cat]


def icon(channel):
    return "https://images.unsplash.com/channel-%d.png" % channel["id"]


def live_streams(req):
    return reply([{"num": n + 1, "name": c["name"], "stream_type": "live", "stream_id": c["id"],
                   "stream_icon": icon(c), "epg_channel_id": c["epg_id"], "added": "1700000000",
                   "is_adult": "0", "category_id": str(c["category_id"]), "custom_sid": "",
                   "tv_archive": 0, "direct_source": "", "tv_archive_duration": 0}
                  for n, c in enumerate(by_category(DATA["live"], req))])


def vod_streams(req):
    return reply([{"num": n + 1, "name": v["name"], "stream_type": "movie", "stream_id": v["id"],
                   "stream_icon": "https://image.tmdb.org/t/p/w200/%s.jpg" % v["tmdb_id"],
                   "rating": str(v["rating"]), "rating_5based": round(v["rating"] / 2, 1), "added": "1700000000",
                   "category_id": str(v["category_id"]), "container_extension": v["ext"], "custom_sid": "",
                   "direct_source": "", "tmdb_id": v["tmdb_id"], "year": v["year"], "genre": v["genre"],
                   "plot": v["plot"]}
                  for n, v in enumerate(by_category(DATA["vod"], req))])


def series_item(s):
    return {"name": s["name"], "series_id": s["id"], "cover": "https://image.tmdb.org/t/p/w200/%s.jpg" % s["tmdb_id"],
            "plot": s["plot"], "cast": s["cast"], "director": s["director"], "genre": s["genre"],
            "releaseDate": "%s-01-20" % s["year"], "year": s["year"], "last_modified": "1700000000",
            "rating": str(s["rating"]), "rating_5based": round(s["rating"] / 2, 1), "backdrop_path": [],
            "youtube_trailer": "", "episode_run_time": str(s["episode_min"]), "category_id": str(s["category_id"]),
            "tmdb_id": s["tmdb_id"]}


def series_list(req):
    return reply([dict(series_item(s), num=n + 1) for n, s in enumerate(by_category(DATA["series"], req))])


def find(kind, key):
    return next((x for x in DATA[kind] if x["id"] == as_int(key, -1)), None)


def vod_info(req):
    v = find("vod", req.query.get("vod_id"))
    if v is None:
        return reply({"info": [], "movie_data": []})
    cover = "https://image.tmdb.org/t/p/w200/%s.jpg" % v["tmdb_id"]
    return reply({
        "info": {"tmdb_id": v["tmdb_id"], "name": v["name"], "o_name": v["name"], "cover_big": cover,
                 "movie_image": cover, "releasedate": "%s-01-01" % v["year"], "director": v["director"],
                 "actors": v["cast"], "cast": v["cast"], "description": v["plot"], "plot": v["plot"],
                 "genre": v["genre"], "backdrop_path": [], "duration_secs": v["minutes"] * 60,
                 "duration": "%02d:%02d:00" % divmod(v["minutes"], 60), "rating": str(v["rating"])},
        "movie_data": {"stream_id": v["id"], "name": v["name"], "added": "1700000000",
                       "category_id": str(v["category_id"]), "container_extension": v["ext"],
                       "custom_sid": "", "direct_source": ""},
    })


def episodes_of(s):
    """Episode ids are computed: series id * 1000 + season * 100 + episode number."""
    for season, count in enumerate(s["seasons"], 1):
        for e in range(1, count + 1):
            yield season, e, s["id"] * 1000 + season * 100 + e


def series_info(req):
    s = find("series", req.query.get("series_id"))
    if s is None:
        return reply({"seasons": [], "info": [], "episodes": []})
    episodes = {}
    for season, e, eid in episodes_of(s):
        episodes.setdefault(str(season), []).append({
            "id": str(eid), "episode_num": e, "title": "%s - T%02dE%02d" % (s["name"], season, e),
            "container_extension": s["ext"], "custom_sid": "", "added": "1700000000", "season": season,
            "direct_source": "",
            "info": {"movie_image": "https://image.tmdb.org/t/p/w200/%s-%d-%d.jpg" % (s["tmdb_id"], season, e),
                     "plot": "Episódio %d da temporada %d de %s." % (e, season, s["name"]),
                     "duration_secs": s["episode_min"] * 60, "duration": "00:%02d:00" % s["episode_min"]}})
    seasons = [{"season_number": n, "name": "Temporada %d" % n, "episode_count": c, "id": s["id"] * 10 + n,
                "air_date": "%d-01-20" % (int(s["year"]) + n - 1), "overview": "",
                "cover": "https://image.tmdb.org/t/p/w200/%s-%d.jpg" % (s["tmdb_id"], n)}
               for n, c in enumerate(s["seasons"], 1)]
    return reply({"seasons": seasons, "info": series_item(s), "episodes": episodes})


def programmes(channel, start, end):
    """(start, stop, title) of each slot of the channel overlapping [start, end)."""
    slot = channel["slot_min"] * 60
    titles = channel["programmes"]
    for i in range(int(start // slot), int(end // slot) + 1):
        yield i * slot, (i + 1) * slot, titles[i % len(titles)]


def epg_listing(c, start, stop, title, now):
    b64 = lambda s: base64.b64encode(s.encode("utf-8")).decode()
    fmt = lambda t: time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(t))
    return {"id": str(start), "epg_id": "1", "title": b64(title), "lang": "pt",
            "start": fmt(start), "end": fmt(stop), "description": b64("%s em %s" % (title, c["name"])),
            "channel_id": c["epg_id"], "start_timestamp": str(start), "stop_timestamp": str(stop),
            "now_playing": 1 if start <= now < stop else 0, "has_archive": 0}


def short_epg(req):
    c = find("live", req.query.get("stream_id"))
    if c is None:
        return reply({"epg_listings": []})
    now = time.time()
    limit = max(1, as_int(req.query.get("limit"), 4))
    slots = list(programmes(c, now, now + limit * c["slot_min"] * 60))[:limit]
    return reply({"epg_listings": [epg_listing(c, a, b, t, now) for a, b, t in slots]})


def data_table(req):
    c = find("live", req.query.get("stream_id"))
    if c is None:
        return reply({"epg_listings": []})
    now = time.time()
    day = now - now % 86400
    return reply({"epg_listings": [epg_listing(c, a, b, t, now) for a, b, t in programmes(c, day, day + 86400 - 1)]})


def xmltv(req):
    a, status, _ = account(req)
    if a is None:
        return denied()
    if status != "Active":
        return text("", 403)
    now = time.time()
    fmt = lambda t: time.strftime("%Y%m%d%H%M%S +0000", time.gmtime(t))
    out = ['<?xml version="1.0" encoding="UTF-8"?>', '<tv generator-info-name="g3-stubs">']
    for c in DATA["live"]:
        out.append('<channel id=%s><display-name>%s</display-name><icon src=%s/></channel>'
                   % (quoteattr(c["epg_id"]), escape(c["name"]), quoteattr(icon(c))))
    for c in DATA["live"]:
        for start, stop, title in programmes(c, now - 3 * 3600, now + 26 * 3600):
            out.append('<programme start="%s" stop="%s" channel=%s><title lang="pt">%s</title></programme>'
                       % (fmt(start), fmt(stop), quoteattr(c["epg_id"]), escape(title)))
    out.append("</tv>")
    return text("\n".join(out), ctype="application/xml; charset=utf-8")


ACTIONS = {
    "get_live_categories": categories("live"), "get_vod_categories": categories("vod"),
    "get_series_categories": categories("series"), "get_live_streams": live_streams,
    "get_vod_streams": vod_streams, "get_series": series_list, "get_vod_info": vod_info,
    "get_series_info": series_info, "get_short_epg": short_epg, "get_simple_data_table": data_table,
}


def media(ext, seed, size):
    """Placeholder media of the container the extension names (no picture or sound in it)."""
    if ext == "m3u8":
        return None
    if ext == "mp4":
        head = struct.pack(">I4s4sI8s", 24, b"ftyp", b"isom", 0x200, b"isomiso2")
        return head + struct.pack(">I4s", size - len(head), b"free") + bytes(size - len(head) - 8)
    if ext == "mkv":
        head = bytes.fromhex("1a45dfa3a34286810142f7810142f2810442f381084282886d6174726f736b61428787810442858102")
        return head + bytes(size - len(head))
    packet = b"\x47\x1f\xff\x10" + bytes([seed % 256]) * 184  # MPEG-TS null packets
    return packet * (size // 188)


def stream_file(req, kind, user, pwd, name):
    req.query.update(username=user, password=pwd)
    a, status, _ = account(req)
    if a is None:
        return text("Unauthorized", 401)
    if status != "Active":
        return text("Forbidden", 403)
    sid, _, ext = name.partition(".")
    sid = as_int(sid, -1)
    if kind == "live":
        ok = find("live", sid) is not None and ext in ("ts", "m3u8")
    elif kind == "movie":
        v = find("vod", sid)
        ok = v is not None and ext == v["ext"]
    else:
        ok = any(eid == sid and ext == s["ext"] for s in DATA["series"] for _, _, eid in episodes_of(s))
    if not ok:
        return text("Not found", 404)
    with LOCK:
        WATCHING.setdefault(user, {})[req.path.rsplit(".", 1)[0]] = time.time()
    if ext == "m3u8":
        seg = "/live/%s/%s/%d.ts" % (user, pwd, sid)
        body = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:%d\n#EXTINF:10.0,\n%s\n" % (int(time.time() // 10), seg)
        return text(body, ctype="application/vnd.apple.mpegurl")
    body = media(ext, sid, DATA["media_bytes"])
    ctype = {"ts": "video/mp2t", "mp4": "video/mp4", "mkv": "video/x-matroska"}.get(ext, "application/octet-stream")
    rng = req.headers.get("Range") or ""
    if rng.startswith("bytes="):
        first, _, last = rng[6:].partition("-")
        first = as_int(first, 0)
        last = min(as_int(last, len(body) - 1), len(body) - 1) if last else len(body) - 1
        if first >= len(body):
            return text(b"", 416, ctype, {"Content-Range": "bytes */%d" % len(body)})
        return text(body[first:last + 1], 206, ctype, {"Content-Range": "bytes %d-%d/%d" % (first, last, len(body)),
                                                      "Accept-Ranges": "bytes"})
    return text(body, ctype=ctype, headers={"Accept-Ranges": "bytes"})
