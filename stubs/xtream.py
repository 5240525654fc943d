"""Stand-in for the user's Xtream Codes IPTV server (the app reads its address from prefs
`server_dns`; served on any Host the other stand-ins don't claim, e.g. http://127.0.0.1, and alone
on `server.py --xtream-port N`).

player_api.php checks username/password against the accounts in stubs/data/xtream.json (a good,
an expired and a disabled one) and answers user_info/server_info, the categories and streams of
live, VOD and series (category_id filter), get_vod_info, get_series_info, get_short_epg and
get_simple_data_table; xmltv.php; stream files under /live, /movie, /series/<user>/<pass>/<id>.<ext>.
The guide is computed from each channel's programme list and slot length around the present time;
exp_date and active_cons are computed at request time.

Stream files are silence made per request, as uncompressed PCM (16-bit mono, 8 kHz), which Media3 plays
with no decoder (found by content sniffing, whatever the extension): a movie or an episode is a WAV as
long as its minutes in the data, with Range requests; a live .ts is an endless WAV; a live .m3u8 is a
live HLS playlist that gains a segment at each reload and keeps up with the present time, whose
fragmented-MP4 segments (and init segment) are under /live/<user>/<pass>/<id>/. An expired or
disabled account gets 403, an unknown one 401.
"""
import base64, struct, threading, time
from xml.sax.saxutils import escape, quoteattr

from common import as_int, load, not_found, reply, text

DATA = load("xtream.json")
LOCK = threading.Lock()
WATCHING = {}  # username -> {stream path: last request time}, for active_cons
LIVE_EDGE = {}  # live playlist path -> newest segment served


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
    if len(parts) == 5 and parts[0] == "live":
        return stream_file(req, *parts[:4], segment=parts[4])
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
                     "duration_secs": s["episode_min"] * 60, "duration": "%02d:%02d:00" % divmod(s["episode_min"], 60)}})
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


RATE = 8000  # the media is silence as 16-bit mono PCM at 8 kHz: Media3 plays PCM with no decoder
SEGMENT = 4  # seconds per HLS segment
WINDOW = 6  # segments in the live playlist


def wav_header(frames):
    data = min(frames * 2, 0xFFFFFFFF)
    return (b"RIFF" + struct.pack("<I", min(36 + data, 0xFFFFFFFF)) + b"WAVEfmt "
            + struct.pack("<IHHIIHH", 16, 1, 1, RATE, RATE * 2, 2, 16) + b"data" + struct.pack("<I", data))


def wav(frames, first=0, last=None):
    """Bytes first..last (to the end when None) of a WAV of `frames` frames of silence, in 0.5 s pieces."""
    head = wav_header(frames)[first:None if last is None else last + 1]
    yield head
    sent = first + len(head)
    while last is None or sent <= last:
        n = RATE if last is None else min(RATE, last + 1 - sent)
        yield bytes(n)
        sent += n


def box(kind, *parts):
    body = b"".join(parts)
    return struct.pack(">I4s", 8 + len(body), kind) + body


def full(kind, version, flags, *parts):
    return box(kind, struct.pack(">I", version << 24 | flags), *parts)


MATRIX = struct.pack(">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)


def fmp4_init():
    """Init segment of a fragmented MP4 with one 'sowt' (16-bit little-endian PCM) audio track."""
    entry = box(b"sowt", bytes(6), struct.pack(">H", 1), bytes(8), struct.pack(">HHII", 1, 16, 0, RATE << 16))
    stbl = box(b"stbl", full(b"stsd", 0, 0, struct.pack(">I", 1), entry), full(b"stts", 0, 0, bytes(4)),
               full(b"stsc", 0, 0, bytes(4)), full(b"stsz", 0, 0, bytes(8)), full(b"stco", 0, 0, bytes(4)))
    minf = box(b"minf", full(b"smhd", 0, 0, bytes(4)),
               box(b"dinf", full(b"dref", 0, 0, struct.pack(">I", 1), full(b"url ", 0, 1))), stbl)
    mdia = box(b"mdia", full(b"mdhd", 0, 0, struct.pack(">IIIIHH", 0, 0, RATE, 0, 0x55C4, 0)),
               full(b"hdlr", 0, 0, bytes(4), b"soun", bytes(12), b"Silence\0"), minf)
    tkhd = full(b"tkhd", 0, 7, struct.pack(">IIIII", 0, 0, 1, 0, 0), bytes(8), struct.pack(">HHHH", 0, 0, 0x100, 0),
                MATRIX, bytes(8))
    mvhd = full(b"mvhd", 0, 0, struct.pack(">IIIIIH", 0, 0, 1000, 0, 0x10000, 0x100), bytes(10), MATRIX,
                bytes(24), struct.pack(">I", 2))
    mvex = box(b"mvex", full(b"trex", 0, 0, struct.pack(">IIIII", 1, 1, 0, 0, 0)))
    return box(b"ftyp", b"iso6", bytes(4), b"iso6mp41") + box(b"moov", mvhd, box(b"trak", tkhd, mdia), mvex)


def fmp4_segment(seq):
    """Media segment seq: SEGMENT seconds of silence in samples of 0.1 s, timed from seq * SEGMENT."""
    frames, count = RATE // 10, SEGMENT * 10
    tfhd = full(b"tfhd", 0, 0x020018, struct.pack(">III", 1, frames, frames * 2))
    tfdt = full(b"tfdt", 1, 0, struct.pack(">Q", seq * SEGMENT * RATE))

    def moof(offset):
        return box(b"moof", full(b"mfhd", 0, 0, struct.pack(">I", seq + 1)),
                   box(b"traf", tfhd, tfdt, full(b"trun", 0, 1, struct.pack(">Ii", count, offset))))
    head = moof(0)
    return moof(len(head) + 8) + box(b"mdat", bytes(count * frames * 2))


def live_playlist(path):
    """A live HLS media playlist: the last WINDOW segments, with the init segment. The newest is the one of
    the present time, or the one after the newest last served when that is later: each reload gains one."""
    with LOCK:
        now = LIVE_EDGE[path] = max(int(time.time() // SEGMENT), LIVE_EDGE.get(path, 0) + 1)
    lines = ["#EXTM3U", "#EXT-X-VERSION:7", "#EXT-X-TARGETDURATION:%d" % SEGMENT,
             "#EXT-X-MEDIA-SEQUENCE:%d" % (now - WINDOW + 1), '#EXT-X-MAP:URI="%s/init.mp4"' % path]
    for seq in range(now - WINDOW + 1, now + 1):
        lines += ["#EXTINF:%d.0," % SEGMENT, "%s/%d.m4s" % (path, seq)]
    return "\n".join(lines) + "\n"


def stream_file(req, kind, user, pwd, name, segment=None):
    req.query.update(username=user, password=pwd)
    a, status, _ = account(req)
    if a is None:
        return text("Unauthorized", 401)
    if status != "Active":
        return text("Forbidden", 403)
    sid, _, ext = name.partition(".")
    sid = as_int(sid, -1)
    if segment is not None:  # /live/<user>/<pass>/<id>/<seq>.m4s and .../init.mp4 of the .m3u8 playlist
        sid, ext = as_int(name, -1), "m3u8"
    seconds = 0
    if kind == "live":
        ok = find("live", sid) is not None and ext in ("ts", "m3u8")
    elif kind == "movie":
        v = find("vod", sid)
        ok = v is not None and ext == v["ext"]
        seconds = v and v["minutes"] * 60
    else:
        s = next((s for s in DATA["series"] for _, _, eid in episodes_of(s) if eid == sid and ext == s["ext"]), None)
        ok, seconds = s is not None, s and s["episode_min"] * 60
    if not ok:
        return text("Not found", 404)
    with LOCK:
        WATCHING.setdefault(user, {})["/%s/%s/%s/%d" % (kind, user, pwd, sid)] = time.time()
    if segment == "init.mp4":
        return text(fmp4_init(), ctype="video/mp4")
    if segment is not None:
        return text(fmp4_segment(as_int(segment.partition(".")[0], 0)), ctype="video/iso.segment")
    if ext == "m3u8":
        return text(live_playlist("/live/%s/%s/%d" % (user, pwd, sid)), ctype="application/vnd.apple.mpegurl")
    if kind == "live":  # an endless WAV: no length, the connection closes when the player leaves
        return 200, wav(0x7FFFFFFF), "audio/wav", {"Connection": "close"}
    size = 44 + seconds * RATE * 2
    first, last = 0, size - 1
    rng = req.headers.get("Range") or ""
    if rng.startswith("bytes="):
        lo, _, hi = rng[6:].partition("-")
        first, last = as_int(lo, 0), min(as_int(hi, size - 1), size - 1) if hi else size - 1
        if first >= size:
            return text(b"", 416, "audio/wav", {"Content-Range": "bytes */%d" % size})
    body = wav(seconds * RATE, first, last)
    headers = {"Content-Length": str(last + 1 - first), "Accept-Ranges": "bytes"}
    if rng.startswith("bytes="):
        headers["Content-Range"] = "bytes %d-%d/%d" % (first, last, size)
    return 206 if rng.startswith("bytes=") else 200, body, "audio/wav", headers
