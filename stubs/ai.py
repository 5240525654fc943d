"""Stand-in for the AI proxy (AppConfig.aiProxyUrl, device headers) and the hub
(control-hub.example/ollama/v1/chat/completions, Bearer key) that AiService calls.

No model can be had here: it answers in the chat-completions shape AiService parses
(choices[0].message.content), built from the request: the X-Hub-Feature header says what is asked,
the quoted title or name in the prompt is looked up in the TMDB stand-in's data (synopsis, rating,
biography, birth date and place), a translation request is answered from that data or echoed, and a
recommendation ranks the candidates listed in the prompt by the taste words and their score.
"""
import itertools, json, re, time

import tmdb
from common import as_int, reply

COUNTER = itertools.count(1)


def chat(req, device_auth):
    if device_auth and not (req.header("X-Device-Mac") and req.header("X-Device-Key")):
        return reply({"error": {"message": "device not authorised"}}, 401)
    if not device_auth and not req.bearer():
        return reply({"error": {"message": "missing bearer key"}}, 401)
    if req.method != "POST":
        return reply({"error": {"message": "method not allowed"}}, 405)
    msgs = req.json.get("messages") if isinstance(req.json, dict) else None
    if not msgs or not isinstance(msgs[-1], dict) or not isinstance(msgs[-1].get("content"), str):
        return reply({"error": {"message": "messages missing"}}, 400)
    prompt = msgs[-1]["content"]
    feature = req.header("X-Hub-Feature")
    answer = FEATURES.get(feature)
    if answer is None:
        return reply({"error": {"message": "unknown feature '%s'" % feature}}, 400)
    content = answer(prompt)
    model = req.json.get("model", "stub")
    return reply({"id": "chatcmpl-stub-%d" % next(COUNTER), "object": "chat.completion", "created": int(time.time()),
                  "model": model, "choices": [{"index": 0, "finish_reason": "stop",
                                               "message": {"role": "assistant", "content": content}}],
                  "usage": {"prompt_tokens": len(prompt.split()), "completion_tokens": len(content.split())}})


def quoted(prompt):
    m = re.search(r'"([^"]+)"', prompt)
    return m.group(1) if m else ""


def lookup(kind, name):
    n = tmdb.norm(name)
    for kinds in ([kind] if kind else ["movie", "tv"]):
        for item in tmdb.DATA[kinds].values():
            names = {tmdb.norm(item.get(k, "")) for k in ("title", "original_title", "name", "original_name")}
            if n and n in names:
                return item
    return None


def synopsis(prompt):
    item = lookup("tv" if ("série" in prompt or "TV series" in prompt) else "movie", quoted(prompt))
    if item is None:
        return ""
    return item["overview_en"] if "in English" in prompt else item["overview"]


def translate(prompt):
    instruction, _, source = prompt.partition("\n\n")
    if "English" in instruction:
        for kind in ("movie", "tv", "person"):
            for item in tmdb.DATA[kind].values():
                if source.strip() in (item.get("overview"), item.get("biography")):
                    return item.get("overview_en") or item.get("biography_en")
    return source.strip()


def biography(prompt):
    p = lookup("person", quoted(prompt))
    return p["biography"] if p and len(p["biography"]) > 20 else "NAO_ENCONTRADO"


def birth(prompt):
    p = lookup("person", quoted(prompt))
    return "%s|%s" % (p.get("birthday") or "ND", p.get("place_of_birth") or "ND") if p else "ND|ND"


def rating(prompt):
    item = lookup(None, quoted(prompt))
    return "%.1f" % item["vote_average"] if item else "ND"


def recommend(prompt):
    taste = re.search(r"O usuário gosta de: (.*?)\.\n", prompt)
    words = {w for w in tmdb.norm(taste.group(1) if taste else "").split() if len(w) > 3}
    count = as_int((re.search(r"Escolha os (\d+) melhores", prompt) or [0, 0])[1])
    candidates = []
    for line in prompt.splitlines():
        line = line.strip().lstrip("[").rstrip(",").rstrip("]")
        if line.startswith('{"id":'):
            try:
                candidates.append(json.loads(line))
            except ValueError:
                continue

    def score(c):
        genre = set(tmdb.norm(c.get("genero", "")).split())
        return (len(words & genre), float(c.get("nota") or 0) if re.fullmatch(r"[\d.]+", str(c.get("nota"))) else 0)
    picks = sorted(candidates, key=score, reverse=True)[:count]
    return json.dumps([{"id": c["id"], "motivo": "%s com nota %s." % (c.get("genero") or "Título", c.get("nota") or "ND")}
                       for c in picks], ensure_ascii=False)


FEATURES = {"g3player-synopsis": synopsis, "g3player-translate": translate, "g3player-biography": biography,
            "g3player-person": birth, "g3player-rating": rating, "g3-recommend": recommend}
