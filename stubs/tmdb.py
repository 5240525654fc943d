"""Stand-in for the maker's TMDB proxy (AppConfig.tmdbProxyUrl, `/api/tmdb.php?path=<tmdb path>`,
TmdbService) and for the image hosts image.tmdb.org and images.unsplash.com.

The proxy answers search/movie, search/tv, search/person, movie/<id>, tv/<id> (with
append_to_response=credits) and person/<id> (pt-BR or en-US biography) from stubs/data/tmdb.json,
in TMDB's shapes and status codes. Every image path answers the same small plain grey PNG.
"""
import struct, unicodedata, zlib

from common import as_int, load, reply, text

DATA = load("tmdb.json")


def norm(s):
    s = unicodedata.normalize("NFD", str(s).lower())
    return "".join(ch for ch in s if ch.isalnum() or ch == " ").strip()


def missing_resource():
    return reply({"success": False, "status_code": 34, "status_message": "The resource you requested could not be found."}, 404)


def proxy(req):
    if not req.header("X-Device-Mac") or not req.header("X-Device-Key"):
        return reply({"success": False, "status_code": 7, "status_message": "Invalid API key: You must be granted a valid key."}, 401)
    path = req.query.get("path", "").strip("/")
    parts = path.split("/")
    lang = req.query.get("language", "pt-BR")
    if len(parts) == 2 and parts[0] == "search" and parts[1] in ("movie", "tv", "person"):
        return search(parts[1], req.query.get("query", ""), req.query.get("year") or req.query.get("first_air_date_year"))
    if len(parts) == 2 and parts[0] in ("movie", "tv", "person"):
        item = DATA[parts[0]].get(str(as_int(parts[1], -1)))
        if item is None:
            return missing_resource()
        if parts[0] == "person":
            return reply(person(parts[1], item, lang))
        return reply(title(parts[0], parts[1], item, lang, "credits" in req.query.get("append_to_response", "")))
    return missing_resource()


def search(kind, query, year):
    q = norm(query)
    if not q:
        return reply({"page": 1, "results": [], "total_pages": 0, "total_results": 0})
    found = []
    for id_, item in DATA[kind].items():
        name = item.get("title") or item.get("name")
        if q not in norm(name) and norm(name) not in q:
            continue
        date = item.get("release_date") or item.get("first_air_date") or ""
        if kind != "person" and year and not date.startswith(str(year)):
            continue
        hit = {"id": int(id_), ("name" if kind != "movie" else "title"): name,
               "popularity": item.get("popularity", 1.0)}
        if kind == "person":
            hit["profile_path"] = item["profile_path"]
        else:
            hit.update(overview=item["overview"], poster_path=item["poster_path"])
        found.append(hit)
    found.sort(key=lambda h: -h["popularity"])
    return reply({"page": 1, "results": found, "total_pages": 1, "total_results": len(found)})


def title(kind, id_, item, lang, credits):
    out = {k: v for k, v in item.items() if k not in ("cast", "overview_en", "genres")}
    out["id"] = int(id_)
    out["overview"] = item["overview_en"] if lang.startswith("en") else item["overview"]
    out["genres"] = [{"id": n + 1, "name": g} for n, g in enumerate(item["genres"])]
    if credits:
        cast = []
        for order, (pid, character) in enumerate(item["cast"]):
            p = DATA["person"].get(str(pid), {})
            cast.append({"id": pid, "name": p.get("name", ""), "character": character, "order": order,
                         "profile_path": p.get("profile_path"), "gender": p.get("gender", 0)})
        out["credits"] = {"cast": cast, "crew": []}
    return out


def person(id_, item, lang):
    out = {k: v for k, v in item.items() if k not in ("biography_en",)}
    out["id"] = int(id_)
    out["biography"] = item["biography_en"] if lang.startswith("en") else item["biography"]
    return out


def png(rgb=(0x80, 0x80, 0x80), w=16, h=16):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


PNG = png()


def image(req):
    if req.path.strip("/") == "":
        return text("Not found", 404)
    return text(PNG, ctype="image/png", headers={"Cache-Control": "max-age=86400"})
