"""Stand-in for the activation / licence panel and the maker's API (panel.example, api.example,
vod.example, portal.example: G3Api and the inline panel calls).

It ALWAYS REFUSES every licence answer: api_listar_servidores.php gives no lists, and the reseller
code, free trial, screen code, link code, waiting (api_status_mac) and terms acceptance never
succeed. Its other endpoints answer from stubs/data/panel.json and from what the device sent:
terms content, banners, notifications (+count, read marks, modals), app version and its APKs,
avatars, parental PIN, content insights (rankings, record, rating), unlink/cancel.
"""
import hashlib, threading, time

from common import as_int, days_ago, load, missing, not_found, reply, text

DATA = load("panel.json")
LOCK = threading.Lock()
READ = {}      # device mac -> ids of notifications read on it
SHOWN = {}     # device mac -> ids of modals shown on it (registrar_exibicao)
PINS = {}      # (painel, mac) -> parental PIN hash
RECORDS = []   # content insights: {mac, content_type, tmdb_id, title, year, at}
RATINGS = {}   # (mac, content_type, tmdb_id or title) -> stars
NOT_ACTIVE = "Este aparelho não está ativado neste painel. Fale com o seu revendedor."


def device(req):
    """(mac, key) from the X-Device-* headers, falling back to the mac field."""
    return req.header("X-Device-Mac") or str(req.param("mac")), req.header("X-Device-Key")


def refused(**fields):
    body = {"success": False, "message": fields.pop("message", NOT_ACTIVE)}
    body.update(fields)
    return reply(body)


def handle(req):
    p = req.path.rstrip("/")
    name = p.rsplit("/", 1)[-1]
    if p == "/api":
        return app_version_name(req)
    if p.startswith("/downloads/"):
        return apk(name)
    if name in LICENCE:
        need = LICENCE[name][0]
        absent = [f for f in need if not str(req.param(f)).strip()]
        if req.method != "POST" and name != "api_listar_servidores.php":
            return reply({"success": False, "message": "Method not allowed"}, 405)
        return missing(*absent) if absent else LICENCE[name][1](req)
    handler = ENDPOINTS.get(name)
    return handler(req) if handler else not_found()


# ── Licence answers: always refused ────────────────────────────────────────────────────────────
def servers(req):
    # status not "ok" and no lists, whatever the device, key or version sent.
    return reply({"status": "erro", "mensagem": NOT_ACTIVE, "listas": [], "saudacao": None,
                  "plano": None, "notificacoes_novas": 0, "device_key": None})


def reseller_code(req):
    return refused(valid=False, expired=False, message="Código %s não é válido para este aparelho." % req.param("code"))


def trial(req):
    return refused(valid=False, estado="negado", message="Teste automático indisponível para este aparelho.")


def screen_code(req):
    return refused(code=None, expires_in=0, url=None, message="Não foi possível gerar o código de tela.")


def screen_code_status(req):
    return refused(estado="invalido", message="Código %s não encontrado ou expirado." % req.param("code"))


def link_redeem(req):
    return refused(estado="invalido", painel=None, message="Código de vínculo %s inválido." % req.param("code"))


def link_create(req):
    return refused(code=None, automatico=False, message="Este aparelho não tem conta ativa para gerar código.")


def token_create(req):
    return refused(token=None, url=None, short=None, expires_in=None)


def status_mac(req):
    return refused(status="inativo")


def terms_accept(req):
    return refused(message="Aceite não registrado: aparelho não ativado.")


def terms_info(req):
    return reply({"success": False, "accepted": False, "submitted": False, "accepted_at": None,
                  "accepted_at_human": None, "device_label": None, "nome": None, "message": NOT_ACTIVE})


LICENCE = {  # name -> (required fields, answer)
    "api_listar_servidores.php": ((), servers),
    "activation_tv_code_register.php": (("mac", "code"), reseller_code),
    "teste_automatico.php": (("mac",), trial),
    "activation_tv_code_create.php": (("mac",), screen_code),
    "activation_tv_code_status.php": (("mac", "code"), screen_code_status),
    "activation_link_redeem.php": (("mac", "code"), link_redeem),
    "activation_link_create.php": (("mac",), link_create),
    "activation_token_create.php": (("mac",), token_create),
    "api_status_mac.php": (("mac",), status_mac),
    "activation_tv_terms_accept.php": (("mac",), terms_accept),
    "activation_terms_info.php": (("mac",), terms_info),
}


# ── Everything else: from the data ────────────────────────────────────────────────────────────
def panel_of(req):
    name = str(req.param("painel") or "").lower()
    return DATA["panels"].get(name) or DATA["panels"][DATA["default_panel"]], name


def terms_content(req):
    panel, name = panel_of(req)
    return reply({"success": True, "content": panel["terms"].replace("{painel}", name or DATA["default_panel"])})


def banners(req):
    tipo = req.param("tipo")
    found = [{k: b[k] for k in ("id", "imagem_url", "link_url", "ordem", "duracao_seg")}
             for b in sorted(DATA["banners"], key=lambda b: b["ordem"]) if not tipo or b["tipo"] == tipo]
    return reply({"status": "ok", "banners": found})


def notifications(req):
    mac, key = device(req)
    if not mac or not key:
        return reply({"success": False, "message": "Dispositivo não autenticado"}, 401)
    items = [n for n in DATA["notifications"] if not n.get("modal")]
    action = req.param("action")
    with LOCK:
        read, shown = READ.setdefault(mac, set()), SHOWN.setdefault(mac, set())
        if req.method == "POST":
            if action != "registrar_exibicao":
                return reply({"success": False, "message": "Ação desconhecida"}, 400)
            mid = as_int(req.param("id"))
            if not any(m["id"] == mid for m in DATA["notifications"] if m.get("modal")):
                return reply({"success": False, "message": "Modal %d não existe" % mid}, 404)
            shown.add(mid)
            return reply({"success": True, "status": "ok", "message": "Exibição registrada"})
        if action == "count":
            return reply({"success": True, "count": sum(1 for n in items if n["id"] not in read)})
        if action == "modal_pendente":
            modals = [{"id": m["id"], "titulo": m["titulo"], "mensagem": m["mensagem"], "tipo": m["tipo"],
                       "prioridade": m["prioridade"], "comunicado_id": m.get("comunicado_id", 0)}
                      for m in DATA["notifications"] if m.get("modal") and m["id"] not in shown]
            return reply({"success": True, "modais": modals})
        if action:
            return reply({"success": False, "message": "Ação desconhecida"}, 400)
        page, per_page = max(1, as_int(req.param("page"), 1)), max(1, min(50, as_int(req.param("per_page"), 20)))
        items = sorted(items, key=lambda n: -n["id"])
        chunk = items[(page - 1) * per_page: page * per_page]
        read.update(n["id"] for n in chunk)  # a listed notification counts as read on this device
    out = [{"id": n["id"], "titulo": n["titulo"], "mensagem": n["mensagem"], "tipo": n["tipo"],
            "prioridade": n["prioridade"], "criado_em": days_ago(n["dias_atras"])} for n in chunk]
    return reply({"success": True, "notifications": out, "page": page, "per_page": per_page, "total": len(items)})


def apk_bytes(name):
    size = DATA["app_version"]["apk_size"]
    seed = hashlib.sha256(name.encode()).digest()
    return (seed * (size // len(seed) + 1))[:size]


def apk(name):
    if name not in DATA["app_version"]["apks"].values():
        return not_found()
    return text(apk_bytes(name), ctype="application/vnd.android.package-archive")


def app_version(req):
    v = DATA["app_version"]
    body = {k: v[k] for k in ("version_code", "version_name", "is_mandatory", "changelog")}
    body["is_mandatory"] = panel_of(req)[0].get("update_mandatory", v["is_mandatory"])  # per panel
    body.update(success=True, released_at=days_ago(v["released_days_ago"]),
                apk_playstore_url=v["playstore_url"])
    base = "https://%s/downloads/" % (req.host or "vod.example")
    for abi, name in v["apks"].items():
        body["apk_%s_url" % abi] = base + name
        body["apk_%s_sha256" % abi] = hashlib.sha256(apk_bytes(name)).hexdigest()
    return reply(body)


def app_version_name(req):
    if req.param("action") != "get_app_version":
        return reply({"success": False, "message": "Ação desconhecida"}, 400)
    return reply({"success": True, "version": DATA["app_version"]["version_name"],
                  "version_code": DATA["app_version"]["version_code"]})


def avatars(req):
    category = req.param("category")
    return reply({"success": True, "avatars": [a for a in DATA["avatars"] if not category or a["category"] == category]})


def parental_pin(req):
    if req.method != "POST":
        return reply({"success": False, "message": "Method not allowed"}, 405)
    mac, pin = str(req.param("mac")), str(req.param("senha_hash"))
    if not mac or not pin:
        return missing("mac", "senha_hash")
    with LOCK:
        PINS[(str(req.query.get("painel", "")).lower(), mac)] = pin
    return reply({"success": True, "message": "Senha parental salva"})


def cancel(req):
    if req.method != "POST":
        return reply({"success": False, "message": "Method not allowed"}, 405)
    mac = str(req.param("mac"))
    if not mac:
        return missing("mac")
    with LOCK:  # the device's traces on this panel go with it
        READ.pop(mac, None), SHOWN.pop(mac, None)
        for k in [k for k in PINS if k[1] == mac]:
            del PINS[k]
    return reply({"success": True, "status": "ok", "message": "Vínculo do aparelho %s cancelado." % mac})


def insights(req):
    mac, key = device(req)
    if not key:
        return reply({"success": False, "message": "Dispositivo não autenticado"}, 401)
    if req.method != "POST":
        return reply({"success": False, "message": "Method not allowed"}, 405)
    op, ctype = req.param("operation"), req.param("content_type")
    if ctype not in ("movie", "series"):
        return reply({"success": False, "message": "content_type inválido"}, 400)
    if op == "rankings":
        return rankings(ctype, req.param("mode"))
    title, tmdb_id = str(req.param("title")).strip(), str(req.param("tmdb_id")).strip()
    if not mac or not (title or tmdb_id):
        return missing("mac", "title")
    ident = (mac, ctype, tmdb_id or title.lower())
    with LOCK:
        if op == "record":
            RECORDS.append({"mac": mac, "content_type": ctype, "tmdb_id": tmdb_id, "title": title,
                            "year": str(req.param("year")), "at": time.time(),
                            "seconds": as_int(req.param("watched_seconds"))})
            return reply({"success": True})
        if op == "rating":
            if req.param("remove_rating") == "1":
                RATINGS.pop(ident, None)
            else:
                stars = as_int(req.param("stars"))
                if not 1 <= stars <= 5:
                    return reply({"success": False, "message": "stars fora de 1..5"}, 400)
                RATINGS[ident] = stars
            mine = [s for k, s in RATINGS.items() if k[1:] == ident[1:]]
            return reply({"success": True, "ratings": len(mine),
                          "average": round(sum(mine) / len(mine), 1) if mine else None})
    return reply({"success": False, "message": "operation desconhecida"}, 400)


def rankings(ctype, mode):
    if mode not in ("trending", "most_watched"):
        return reply({"success": False, "message": "mode inválido"}, 400)
    since = time.time() - DATA["trending_days"] * 86400 if mode == "trending" else 0
    seed = [dict(r, at=time.time() - r["dias_atras"] * 86400) for r in DATA["insights_seed"]]
    viewers, info = {}, {}
    with LOCK:
        records = seed + RECORDS
    for r in records:
        if r["content_type"] != ctype or r["at"] < since:
            continue
        k = r["tmdb_id"] or r["title"].lower()
        viewers.setdefault(k, set()).add(r["mac"])
        info[k] = r
    order = sorted(viewers, key=lambda k: (-len(viewers[k]), info[k]["title"]))[:DATA["rankings_size"]]
    items = [{"tmdb_id": info[k]["tmdb_id"], "title": info[k]["title"], "year": info[k]["year"],
              "viewers": len(viewers[k])} for k in order]
    return reply({"success": True, "mode": mode, "content_type": ctype, "items": items})


ENDPOINTS = {
    "activation_terms_content.php": terms_content,
    "api_banners.php": banners,
    "notifications.php": notifications,
    "get_app_version.php": app_version,
    "avatars.php": avatars,
    "api_definir_senha_parental.php": parental_pin,
    "api_cancelar_ativacao.php": cancel,
    "content_insights.php": insights,
}
