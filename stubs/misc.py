"""Stand-ins for status.example (the clock check: answers with this machine's Date header),
speed.cloudflare.com (`__down?bytes=N` sends N bytes, `__up` reads the body and says how much came)
and player.example (the privacy policy page the settings open, from stubs/data/privacy_policy.html).
"""
import os, time

from common import DATA, as_int, not_found, reply, text

MAX_DOWN = 100_000_000


def handle(req):
    if req.host == "status.example":
        # BaseHTTPRequestHandler sends the Date header from this machine's clock on every answer.
        return text("ok %d\n" % int(time.time()))
    if req.host == "player.example":
        if req.path != "/privacy_policy.html":
            return not_found()
        with open(os.path.join(DATA, "privacy_policy.html"), "rb") as f:
            return text(f.read(), ctype="text/html; charset=utf-8")
    if req.path == "/__down":
        n = as_int(req.query.get("bytes"), -1)
        if not 0 <= n <= MAX_DOWN:
            return text("bytes must be 0..%d\n" % MAX_DOWN, 400)
        chunk = bytes(65536)
        body = (chunk[:min(65536, n - i)] for i in range(0, n, 65536))
        return 200, body, "application/octet-stream", {"Content-Length": str(n), "Cache-Control": "no-store"}
    if req.path == "/__up":
        if req.method != "POST":
            return text("POST only\n", 405)
        return reply({"received": len(req.body)})
    return not_found()
