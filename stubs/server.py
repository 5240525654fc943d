#!/usr/bin/env python3
"""One stub server for every outside host the app calls (Python 3 standard library only).

Stands in for: the activation/licence panel and the maker's API (panel.py), the Xtream IPTV server
(xtream.py), the cloud portal (portal.py), the TMDB proxy and the image hosts (tmdb.py), the AI
proxy/hub (ai.py), status.example, speed.cloudflare.com and player.example (misc.py).
Routed by the Host header; HTTPS on 443 and HTTP on 80 on 127.0.0.1 (stubs/hosts maps the hosts
there). A Host that matches none of them (e.g. 127.0.0.1, the app's `server_dns`) gets the Xtream
server; `--xtream-port N` also serves it alone on plain http://127.0.0.1:N.
The certificate comes from target/stubs (stubs/make-cert.sh, run here when it is missing).
"""
import argparse, json, os, ssl, subprocess, sys, threading, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
import ai, misc, panel, portal, tmdb, xtream  # noqa: E402
from common import not_found, reply  # noqa: E402

PANEL_HOSTS = {"panel.example", "api.example", "vod.example", "portal.example"}


class Req:
    def __init__(self, h, body):
        self.method = h.command
        self.headers = h.headers
        self.host = (h.headers.get("Host") or "").split(":")[0].lower()
        url = urllib.parse.urlsplit(h.path)
        self.path = url.path
        self.query = {k: v[0] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        self.body = body
        ctype = (h.headers.get("Content-Type") or "").lower()
        self.form, self.json = {}, None
        if body and "x-www-form-urlencoded" in ctype:
            self.form = {k: v[0] for k, v in urllib.parse.parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()}
        elif body and "json" in ctype:
            try:
                self.json = json.loads(body)
            except ValueError:
                self.json = None

    def param(self, name, default=""):
        """A field from the form body, the JSON body or the query, in that order."""
        if name in self.form:
            return self.form[name]
        if isinstance(self.json, dict) and name in self.json and self.json[name] is not None:
            return self.json[name]
        return self.query.get(name, default)

    def header(self, name):
        return (self.headers.get(name) or "").strip()

    def bearer(self):
        auth = self.header("Authorization")
        return auth[7:].strip() if auth.lower().startswith("bearer ") else ""


def route(req):
    host = req.host
    if host in PANEL_HOSTS:
        if req.path == "/api/tmdb.php":
            return tmdb.proxy(req)
        if req.path.startswith("/api/ai/"):
            return ai.chat(req, device_auth=True)
        if req.path.startswith("/api/portal/"):
            return portal.handle(req)
        return panel.handle(req)
    if host == "control-hub.example":
        return ai.chat(req, device_auth=False)
    if host in ("image.tmdb.org", "images.unsplash.com"):
        return tmdb.image(req)
    if host in ("status.example", "speed.cloudflare.com", "player.example"):
        return misc.handle(req)
    return xtream.handle(req)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "g3-stubs"
    router = staticmethod(route)

    def _serve(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            body = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                body += self.rfile.read(size)
                self.rfile.readline()
                if not size:
                    break
        else:
            length = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(length) if length else b""
        try:
            status, payload, ctype, headers = self.router(Req(self, body)) or not_found()
        except Exception as e:  # a stub fault answers 500 and keeps serving
            status, payload, ctype, headers = reply({"success": False, "message": "stub error: %s" % e}, 500)
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        if "Content-Length" not in headers and isinstance(payload, (bytes, bytearray)):  # else until it closes
            headers["Content-Length"] = str(len(payload))
        for k, v in headers.items():
            self.send_header(k, v)
        self.end_headers()
        if self.command == "HEAD":
            return
        if isinstance(payload, (bytes, bytearray)):
            self.wfile.write(payload)
        else:
            try:
                for chunk in payload:
                    self.wfile.write(chunk)
            except (ConnectionError, ssl.SSLError):  # the client left a long or endless body
                self.close_connection = True

    do_GET = do_POST = do_HEAD = do_PUT = do_DELETE = _serve

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.headers.get("Host", "-") if hasattr(self, "headers") and self.headers else "-", fmt % args))


class XtreamOnly(Handler):
    router = staticmethod(xtream.handle)


class Server(ThreadingHTTPServer):
    daemon_threads = True
    allow_reuse_address = True
    ssl_ctx = None

    def finish_request(self, request, client_address):
        # TLS is set up in the connection's own thread, so one slow handshake holds up no other.
        if self.ssl_ctx:
            try:
                request = self.ssl_ctx.wrap_socket(request, server_side=True)
            except (ssl.SSLError, OSError):
                return
        try:
            super().finish_request(request, client_address)
        finally:
            if self.ssl_ctx:
                request.close()


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--bind", default="127.0.0.1")
    ap.add_argument("--http-port", type=int, default=80)
    ap.add_argument("--https-port", type=int, default=443)
    ap.add_argument("--xtream-port", type=int, default=0, help="also serve the Xtream stand-in alone on this port")
    ap.add_argument("--cert-dir", default=os.path.join(os.path.dirname(HERE), "target", "stubs"))
    a = ap.parse_args()
    crt, key = os.path.join(a.cert_dir, "stub.crt"), os.path.join(a.cert_dir, "stub.key")
    if not (os.path.exists(crt) and os.path.exists(key)):
        subprocess.run(["sh", os.path.join(HERE, "make-cert.sh"), a.cert_dir], check=True)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(crt, key)
    servers = [Server((a.bind, a.http_port), Handler)]
    https = Server((a.bind, a.https_port), Handler)
    https.ssl_ctx = ctx
    servers.append(https)
    if a.xtream_port:
        servers.append(Server((a.bind, a.xtream_port), XtreamOnly))
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("stubs: http %d, https %d%s" % (a.http_port, a.https_port,
          ", xtream %d" % a.xtream_port if a.xtream_port else ""), flush=True)
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
