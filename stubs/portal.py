"""Stand-in for the maker's cloud portal (`{baseUrl}/api/portal`, app/portal/sync): both the
"portal" PHP paths (Authorization: Bearer <portal_token>) and the "device" REST paths
(X-Device-Key). It redeems the pair codes of the accounts in stubs/data/portal.json, issuing a
token per redemption, and keeps each account's profiles, favourites, progress and ratings in memory.
"""
import secrets, threading, time

from common import as_int, load, not_found, reply

DATA = load("portal.json")
LOCK = threading.Lock()
ACCOUNTS = {a["name"]: {"profiles": [dict(p, created_at=int(time.time() * 1000)) for p in a["profiles"]],
                        "favorites": {}, "progress": {}, "ratings": {}} for a in DATA["accounts"]}
TOKENS = {}   # portal token -> account name
DEVICES = {}  # device key -> account name (device mode, after /join-code)


def by_code(code):
    code = "".join(ch for ch in str(code) if ch.isalnum()).upper()
    return next((a for a in DATA["accounts"] if a["pair_code"] == code), None) if code else None


def handle(req):
    name = req.path[len("/api/portal/"):].strip("/")
    if name == "redeem_pair_code.php":
        return redeem(req)
    device_mode = not name.endswith(".php")
    with LOCK:
        if device_mode:
            key = req.header("X-Device-Key")
            acct = DEVICES.get(key)
            if name == "join-code":
                return join(req, key)
            if name == "status":
                return status(key, acct)
        else:
            acct = TOKENS.get(req.bearer())
        if acct is None:
            return reply({"success": False, "message": "Não autenticado"}, 401)
        fn = ROUTES.get(name)
        return fn(req, ACCOUNTS[acct], device_mode) if fn else not_found()


def redeem(req):
    if req.method != "POST":
        return reply({"success": False, "message": "Method not allowed"}, 405)
    a = by_code(req.param("code"))
    if a is None:
        return reply({"success": False, "message": "Código inválido ou expirado"})
    if a.get("estado") == "pendente":
        return reply({"success": False, "message": "Aguardando a liberação do revendedor de %s." % a["name"]})
    token = secrets.token_hex(16)
    with LOCK:
        TOKENS[token] = a["name"]
        profiles = list(ACCOUNTS[a["name"]]["profiles"])
    return reply({"success": True, "token": token, "name": a["name"], "profiles": profiles})


def join(req, key):
    if not key:
        return reply({"success": False, "message": "Aparelho sem chave"}, 401)
    a = by_code(req.param("code"))
    if a is None:
        return reply({"success": False, "message": "Código inválido ou expirado"})
    if a.get("estado") == "pendente":
        return reply({"success": True, "estado": "pendente", "linked": False,
                      "message": "Pedido enviado ao revendedor de %s." % a["name"]})
    DEVICES[key] = a["name"]
    return reply({"success": True, "estado": "vinculado", "linked": True,
                  "profiles": ACCOUNTS[a["name"]]["profiles"], "active_server": a["active_server"]})


def status(key, acct):
    if not key:
        return reply({"success": False, "message": "Aparelho sem chave"}, 401)
    if acct is None:
        return reply({"success": True, "linked": False, "device_count": 0, "profiles": []})
    return reply({"success": True, "linked": True, "profiles": ACCOUNTS[acct]["profiles"],
                  "device_count": sum(1 for v in DEVICES.values() if v == acct)})


def body(req):
    return req.json if isinstance(req.json, dict) else {}


def profiles(req, acct, device_mode):
    if req.method == "GET":
        return reply({"success": True, "profiles": acct["profiles"]})
    got = body(req).get("profiles")
    if not isinstance(got, list) or not all(isinstance(p, dict) and p.get("name") for p in got):
        return reply({"success": False, "message": "profiles inválido"}, 400)
    acct["profiles"] = got
    return reply({"success": True, "saved": len(got)})


def favorites(req, acct, device_mode):
    favs = acct["favorites"].values()
    if device_mode:
        return reply({"success": True, "favorites": list(favs)})
    return reply({"success": True, "ids": sorted({f["stream_id"] for f in favs if f["is_favorite"]})})


def toggle_favorite(req, acct, device_mode):
    b = body(req)
    sid, action = as_int(b.get("stream_id"), -1), b.get("action")
    if sid < 0 or action not in ("add", "remove"):
        return reply({"success": False, "message": "stream_id/action inválidos"}, 400)
    key = "%s|%s|%d" % (b.get("profile_id"), b.get("server_key"), sid)
    acct["favorites"][key] = {"profile_id": as_int(b.get("profile_id")), "server_key": b.get("server_key"),
                              "stream_id": sid, "stream_type": b.get("stream_type"), "name": b.get("name"),
                              "cover": b.get("cover"), "is_favorite": 1 if action == "add" else 0}
    return reply({"success": True, "is_favorite": action == "add"})


def progress(req, acct, device_mode):
    items = list(acct["progress"].values())
    pid = req.query.get("profile_id")
    if pid is not None and not device_mode:
        items = [p for p in items if str(p.get("profile_id")) == pid]
    return reply({"success": True, "progress": items})


def save_progress(req, acct, device_mode):
    b = body(req)
    if as_int(b.get("stream_id"), -1) < 0 or b.get("stream_type") not in ("movie", "series", "live"):
        return reply({"success": False, "message": "stream_id/stream_type inválidos"}, 400)
    key = "%s|%s|%s" % (b.get("profile_id"), b.get("server_key"), b.get("stream_id"))
    old = acct["progress"].get(key)
    if old is None or as_int(b.get("last_watched_ms")) >= as_int(old.get("last_watched_ms")):
        acct["progress"][key] = b
    return reply({"success": True})


def ratings(req, acct, device_mode):
    return reply({"success": True, "ratings": list(acct["ratings"].values())})


def save_rating(req, acct, device_mode):
    b = body(req)
    cid, ctype, stars = as_int(b.get("content_id"), 0), b.get("content_type"), as_int(b.get("stars"))
    if cid <= 0 or ctype not in ("movie", "series"):
        return reply({"success": False, "message": "content_id/content_type inválidos"}, 400)
    key = "%s|%s|%s|%d" % (b.get("profile_id"), b.get("server_key"), ctype, cid)
    # stars outside 1..5 clear the rating; the record stays so other devices learn of the removal
    acct["ratings"][key] = {"profile_id": as_int(b.get("profile_id")), "server_key": b.get("server_key"),
                            "content_id": cid, "content_type": ctype, "stars": stars if 1 <= stars <= 5 else 0,
                            "updated_at_ms": as_int(b.get("updated_at_ms"))}
    return reply({"success": True})


ROUTES = {
    "get_profiles.php": profiles, "save_profiles.php": profiles, "profiles": profiles,
    "get_favorites.php": favorites, "favorites": favorites,
    "toggle_favorite.php": toggle_favorite, "favorite": toggle_favorite,
    "get_progress.php": progress, "progress": progress,
    "save_progress.php": save_progress, "save-progress": save_progress,
    "get_ratings.php": ratings, "ratings": ratings,
    "save_rating.php": save_rating, "rating": save_rating,
}
