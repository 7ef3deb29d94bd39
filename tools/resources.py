#!/usr/bin/env python3
"""Makes the games' placeholder resources under src/main/assets/resources/<game>/.

Images are solid shapes (ImageMagick), font sheets are DejaVu Sans Mono in the grid Font.java
reads, sounds and music are short silence (SoX), and the engine's binary files (.g2d, .p2d, .w2d,
.s2d, maps) are written big-endian as java.io.DataOutputStream writes them. No level is designed:
scenes and maps are blank placeholders.

Run: python3 tools/resources.py [game ...]   (needs Debian's imagemagick, sox, libsox-fmt-mp3,
fonts-dejavu-core)
"""
import os
import struct
import subprocess
import sys

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "resources")
game = None


def path(name):
    p = os.path.join(ROOT, game, name)
    os.makedirs(os.path.dirname(p), exist_ok=True)
    return p


def binary(name, *values):
    """ints, floats, bools (as int 1/0) and strings (as writeUTF), in order."""
    data = b""
    for v in values:
        if isinstance(v, bool):
            data += struct.pack(">i", 1 if v else 0)
        elif isinstance(v, int):
            data += struct.pack(">i", v)
        elif isinstance(v, float):
            data += struct.pack(">f", v)
        else:
            s = v.encode("utf-8")
            data += struct.pack(">H", len(s)) + s
    with open(path(name), "wb") as f:
        f.write(data)


def flatten(values):
    for v in values:
        if isinstance(v, (list, tuple)):
            yield from flatten(v)
        else:
            yield v


def convert(name, *args):
    subprocess.run(["convert", *args, "-strip", "-define", "png:exclude-chunks=date,time", path(name)], check=True)


def image(name, w, h, color, shape="rect", word=None, text="white", box=None):
    """One solid shape filling the image (or box), optionally carrying a word."""
    x0, y0, x1, y1 = box or (0, 0, w - 1, h - 1)
    draw = f"rectangle {x0},{y0} {x1},{y1}" if shape == "rect" else \
        f"ellipse {(x0 + x1) // 2},{(y0 + y1) // 2} {(x1 - x0) // 2},{(y1 - y0) // 2} 0,360"
    args = ["-size", f"{w}x{h}", "xc:none", "-fill", color, "-draw", draw]
    if word:
        size = max(8, min((y1 - y0) * 2 // 3, (x1 - x0) * 3 // (2 * len(word))))
        args += ["-font", "DejaVu-Sans-Bold", "-pointsize", str(size), "-fill", text, "-gravity", "center",
                 "-annotate", f"+{(x0 + x1 - w + 1) // 2}+{(y0 + y1 - h + 1) // 2}", word]
    convert("images/" + name if "/" not in name else name, *args)


def font(name, cw, ch):
    """Two rows of 58 cells: codes 33-90, then 91-148, white on transparent."""
    args = ["-size", f"{58 * cw}x{2 * ch}", "xc:none", "-font", "DejaVu-Sans-Mono", "-pointsize", str(ch * 0.9),
            "-fill", "white", "-gravity", "northwest"]
    for code in range(33, 127):
        c = chr(code).replace("\\", "\\\\").replace("%", "%%").replace("@", "\\@")
        row, col = (0, code - 33) if code < 91 else (1, code - 91)
        args += ["-annotate", f"+{col * cw + cw // 8}+{row * ch}", c]
    convert("fonts/" + name, *args)


def silence(name, seconds=0.5):
    subprocess.run(["sox", "-q", "-n", "-r", "22050", "-c", "1", path(name), "trim", "0.0", str(seconds)], check=True)


def joint(image_name, emitters=()):
    """A root joint showing one image ("-" for none), with no children."""
    return ["root", image_name, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0, 0.0, 0.0, 1, 1, 1.0, 0,
            len(emitters), list(emitters), 0]


def p2d(name, *images, end=0, frames=10):
    """One animation per image: a frame showing it, then the end marker."""
    values = [len(images)]
    for img in images:
        values += [end, 2, 0, "", 0, joint(img), frames, "", 0, joint(img)]
    binary("animatedobjects/" + name, *flatten(values))


def g2d(name, type, animated, areas, script="", dead_script="", dead_animation=-1, gravity=False, energy=1,
        score=0, collision=False, collides_with=0, elevator=False, autoclip=False):
    """areas: one (x, y, w, h) collision area per animation."""
    values = [type, animated, script, dead_script, dead_animation, gravity, 0, 0, 0, 0, False, energy, score,
              3 if collision else 0, collides_with, elevator, autoclip, len(areas)]
    for x, y, w, h in areas:
        values += [True, float(x), float(y), float(w), float(h)]
    binary("gameobjects/" + name, *values)


def script(name, text):
    with open(path("scripts/" + name), "w") as f:
        f.write(text)


def pig():
    image("bkg.png", 480, 800, "#7ec8e3")
    image("star_halo.png", 128, 128, "#fff3a0", shape="ellipse")
    font("cutie_font.png", 16, 24)
    silence("music/PigletInGame.mp3")
    silence("music/PigHiscore.mp3")
    image("title.png", 400, 120, "#e75480", word="PIG PLUMMET")
    image("new_hiscore.png", 400, 80, "#f4a300", word="NEW HISCORE!", text="black")
    image("paused.png", 300, 80, "#555555", word="PAUSED")
    image("button_play.png", 200, 80, "#2e8b57", word="PLAY")
    image("button_share.png", 200, 80, "#3b5998", word="SHARE")
    image("rocket.png", 24, 64, "#d62828")
    image("star.png", 32, 32, "#ffd700", shape="ellipse")
    image("diamond.png", 32, 32, "#00e5ff", shape="ellipse")
    # The pig stands on its position: its body is the upper half of the image.
    image("pig_walk.png", 48, 96, "#ff9ec4", box=(0, 0, 47, 47))
    image("pig_stand.png", 48, 96, "#ff7fb0", box=(0, 0, 47, 47))
    widths = [240, 160, 80, 120, 200, 160]
    colors = ["#8b5a2b", "#6b8e23", "#a0522d", "#556b2f", "#8b4513", "#708090"]
    for i, (w, c) in enumerate(zip(widths, colors)):
        image(f"platform_{i}.png", w, 16, c)
    p2d("title.p2d", "title.png", "new_hiscore.png", "paused.png")
    p2d("buttons.p2d", "button_play.png", "button_share.png")
    p2d("rocket.p2d", "rocket.png")
    p2d("star.p2d", "star.png", "diamond.png")
    p2d("pig.p2d", "pig_walk.png", "pig_stand.png", "pig_stand.png")
    p2d("platform1.p2d", *[f"platform_{i}.png" for i in range(6)])
    g2d("title.g2d", 4, "title.p2d", [(0, 0, 400, 120), (0, 0, 400, 80), (0, 0, 300, 80)])
    g2d("buttons.g2d", 4, "buttons.p2d", [(0, 0, 200, 80)] * 2)
    g2d("rocket.g2d", 0, "rocket.p2d", [(0, 0, 20, 60)], collision=True, autoclip=True)
    g2d("star.g2d", 5, "star.p2d", [(0, 0, 32, 32)] * 2, collision=True, autoclip=True)
    g2d("pig.g2d", 2, "pig.p2d", [(0, -24, 40, 44)] * 3, gravity=True, energy=1000, collision=True)
    g2d("platform1.g2d", 0, "platform1.p2d", [(0, 0, w, 16) for w in widths], elevator=True, autoclip=True)
    script("rocket.txt", "# rises fast\nset direction 90\nset speed 4\n")
    script("diamond.txt", "# bobs while it drifts\nadd pos_y 1\nwait 8\nadd pos_y -1\nwait 8\ngoto 0\n")
    script("starexpl.txt", "# fades while it falls\nsub alpha 0.02\ngoto 0\n")


GAMES = {"pig": pig}

if __name__ == "__main__":
    for game in sys.argv[1:] or GAMES:
        GAMES[game]()
