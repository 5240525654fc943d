"""Helpers shared by the stand-ins in stubs/ (no stand-in of its own): data files and replies."""
import json, os, time

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


def reply(obj, status=200, headers=None):
    return status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8", headers or {}


def text(body, status=200, ctype="text/plain; charset=utf-8", headers=None):
    return status, body.encode("utf-8") if isinstance(body, str) else body, ctype, headers or {}


def not_found():
    return reply({"success": False, "message": "Not found"}, 404)


def missing(*names):
    return reply({"success": False, "message": "Campo obrigatório ausente: " + ", ".join(names)}, 400)


def as_int(value, default=0):
    try:
        return int(str(value).strip())
    except (TypeError, ValueError):
        return default


def days_ago(days):
    """A date `days` before now, as the panel writes it (local time, yyyy-MM-dd HH:mm:ss)."""
    return time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(time.time() - float(days) * 86400))
