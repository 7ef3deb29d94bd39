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
    # PNG32: colour channels are kept even for an all-white image, which libGDX would read as alpha only.
    subprocess.run(["convert", *args, "-strip", "-define", "png:exclude-chunks=date,time", "PNG32:" + path(name)],
                   check=True)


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
    """Two rows of 58 cells: codes 33-90, then 91-148, white on transparent, drawn without smoothing.
    The codes the games draw past 126 are plain shapes: 127 a diamond, 128 a disc, 129 a filled
    block and 130 an empty one (volume steps)."""
    size = min(ch * 1.0, (cw - 1) / 0.6)
    args = ["-size", f"{58 * cw}x{2 * ch}", "xc:none", "+antialias", "-font", "DejaVu-Sans-Mono",
            "-pointsize", str(size), "-gravity", "northwest", "-fill", "white"]
    for code in range(33, 127):
        c = chr(code).replace("\\", "\\\\").replace("%", "%%").replace("@", "\\@")
        row, col = (0, code - 33) if code < 91 else (1, code - 91)
        args += ["-annotate", f"+{col * cw + int(cw - 1 - size * 0.6) // 2}+{row * ch - round(size * 0.1)}", c]
    x, y, r = (127 - 91) * cw, ch, min(cw, ch) // 2 - 1
    args += ["-fill", "white",
             "-draw", f"polygon {x + cw // 2},{y + 1} {x + cw - 1},{y + ch // 2} {x + cw // 2},{y + ch - 1} {x},{y + ch // 2}",
             "-draw", f"circle {x + cw + cw // 2},{y + ch // 2} {x + cw + cw // 2 + r},{y + ch // 2}",
             "-draw", f"rectangle {x + 2 * cw},{y + 1} {x + 3 * cw - 2},{y + ch - 2}",
             "-fill", "none", "-stroke", "white", "-strokewidth", "1",
             "-draw", f"rectangle {x + 3 * cw},{y + 1} {x + 4 * cw - 2},{y + ch - 2}"]
    # A black drop shadow one pixel right of and below each glyph, so that a text stays readable
    # over the focus shadow that a window draws under it.
    args += ["(", "+clone", "-alpha", "extract", "-morphology", "Dilate", "2x2+0+0:1,1,1,1", "-background", "black",
             "-alpha", "shape", ")", "+swap", "-composite"]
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
        score=0, collision=False, collides_with=0, elevator=False, autoclip=False, gravity_animation=0):
    """areas: one (x, y, w, h) collision area per animation."""
    values = [type, animated, script, dead_script, dead_animation, gravity, gravity_animation, gravity_animation,
              gravity_animation, 0, False, energy, score,
              3 if collision else 0, collides_with, elevator, autoclip, len(areas)]
    for x, y, w, h in areas:
        values += [True, float(x), float(y), float(w), float(h)]
    binary("gameobjects/" + name, *values)


def p2d_frames(name, animations, step=10):
    """animations: (end type, [(image, emitters)] one per key frame, step frames apart); an end marker
    follows."""
    values = [len(animations)]
    for end, frames in animations:
        values += [end, len(frames) + 1]
        for i, (img, emitters) in enumerate(frames + [frames[-1]]):
            values += [i * step, "", 0, joint(img, emitters if i < len(frames) else ())]
    binary("animatedobjects/" + name, *flatten(values))


def emitter(name, type, x=0.0, y=0.0, direction=0.0, speed=0.0, at_time=0):
    """Emits name (.g2d, or .b2s for types 6 and 7): type 0 once, 1 repeating from 0, 2 repeating."""
    return [name, type, float(x), float(y), float(direction), False, float(speed), at_time, ""]


def tile_map(name, width, height, layers, ground_row, tile=32, standing_layer=3, ledges=()):
    """A blank map: on the standing layer, ground (tile 1, property 1) in ground_row, and the ledges
    ((x, y) tiles) that stand too."""
    values = [width, height, tile, tile, layers]
    for layer in range(layers):
        for y in range(height):
            values += [2 if layer == standing_layer and (y == ground_row or (x, y) in ledges) else 0
                       for x in range(width)]
    values += [2, 0, 1]
    binary("maps/" + name, *values)


def scene(name, map_name, tileset, camera_w, camera_h, layers, objects=()):
    """objects: (.g2d name, x, y, extra integer[, script]); each starts when the camera reaches it."""
    values = [map_name, tileset, 0, 0, camera_w, camera_h, "", 4, layers]
    values += [0.0, 1.0] * layers
    values.append(len(objects))
    for obj, x, y, extra, *script in objects:
        values += [False, obj, False, False, "".join(script), float(x), float(y), 0, 0, 0.0, 15, 0.0, 0.0, 0.0, 0,
                   False, extra]
    binary("scenes/" + name, *values)


def text(words, font, x, y, w=340, centered=True, color="white"):
    return [0, words, font, x, y, w, 0, centered, False, 0, "", 0.0, False, color, "black", 1]


def button(label, font, x, y, action, parameter, group, back=False, centered=True):
    """action "window" shows the window named by parameter, "back" returns, others go to the game."""
    return [1, label, font, x, y, 0, 0, centered, False, 0, "", 0.0, action, parameter, group, back]


def w2d(name, windows):
    """windows: (name, x, y, width, height, [components])."""
    values = [len(windows)]
    for wname, x, y, w, h, components in windows:
        values += [wname, x, y, w, h, len(components), components]
    binary("windows/" + name, *flatten(values))


def animated_image(name, kind="LOOP", speed=10, frames=1):
    """An image name with _a0 is animated: its .txt gives type, ticks per frame and frame count."""
    with open(path("images/" + name.replace(".png", ".txt")), "w") as f:
        f.write(f"{kind}\n{speed}\n{frames}\n")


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


def oscar(version):
    f = "font.png"
    font(f, 8, 8)
    font("font1616.png", 16, 16)
    # bar glyphs by code: caps white, filled points green (boss red), empty points grey
    specials = {60: "white", 61: "#2ecc40", 62: "#2ecc40", 63: "#444444", 64: "#444444", 65: "white",
                66: "#ffdc00", 67: "#ffdc00", 68: "white", 69: "#0074d9", 70: "#0074d9", 71: "#444444",
                72: "#444444", 73: "white", 75: "white", 76: "#ff4136", 77: "#ff4136", 78: "#444444",
                79: "#444444", 80: "white"}
    args = ["-size", "464x16", "xc:none"]
    for code, color in specials.items():
        col = code - 33
        args += ["-fill", color, "-draw", f"rectangle {col * 8},1 {col * 8 + 7},6"]
    convert("fonts/font_specials.png", *args)
    for m in ["title", "stage1", "stage2", "stage3", "stage4", "boss", "ending", "gain", "char_select"]:
        silence(f"music/{m}.mp3")
    for snd in ["shoot1", "pjong1", "bejong", "explosion1", "pjong2"]:
        silence(f"sounds/{snd}.wav", 0.1)
    image("images/white32x32.png", 32, 32, "white")
    image("press_start_background.png", 352, 192, "#1d3557")
    image("star_empty.png", 16, 16, "#555555", shape="ellipse")
    image("star_a0.png", 16, 16, "#ffd700", shape="ellipse")
    image("star_gold_a0.png", 16, 16, "#ff8c00", shape="ellipse")
    animated_image("star_a0.png")
    animated_image("star_gold_a0.png")
    image("rgcd_logo.png", 128, 64, "#6a0dad", word="LOGO")
    image("maps/tiles.png", 64, 32, "#8b5a2b", box=(32, 0, 63, 31))
    # characters stand on their position: the body is the upper half of the image
    chars = {"main_char": "#1f77b4", "main_char_2": "#d62728", "main_new_char": "#17becf",
             "main_new_char_2": "#ff7f0e", "main_human_1": "#2ca02c", "main_human_2": "#bcbd22"}
    for name, color in chars.items():
        image(name + ".png", 24, 64, color, box=(0, 0, 23, 31))
        n = "2" if name.endswith("2") else "1"
        shot = [emitter(f"main_fire_{n}", 0, 16, -16, 180, 6), emitter(f"grenade_{n}", 0, 16, -20, 180, 4, 5)]
        anims = [(0, [(name + ".png", shot if a in (5, 6, 7) else [])]) for a in range(9)]
        p2d_frames(name + ".p2d", anims)
        g2d(name + ".g2d", 2, name + ".p2d", [(0, -16, 20, 30)] * 9, gravity=True, energy=0, collision=True,
            gravity_animation=4)
    for n, color in (("1", "#1f77b4"), ("2", "#d62728")):
        image(f"shot_{n}.png", 8, 4, color)
        image(f"grenade_{n}.png", 8, 8, color, shape="ellipse")
        p2d(f"main_fire_{n}.p2d", f"shot_{n}.png")
        p2d(f"grenade_{n}.p2d", f"grenade_{n}.png")
        g2d(f"main_fire_{n}.g2d", 3, f"main_fire_{n}.p2d", [(0, 0, 8, 4)], collision=True, autoclip=True)
        g2d(f"grenade_{n}.g2d", 3, f"grenade_{n}.p2d", [(0, 0, 8, 8)], energy=2, collision=True, autoclip=True)
        pod = "main_pod" if n == "1" else "main_2_pod"
        image(pod + ".png", 12, 12, color, shape="ellipse")
        p2d_frames(pod + ".p2d", [(0, [(pod + ".png", [])]),
                                  (0, [(pod + ".png", [emitter(f"main_fire_{n}", 0, 8, 0, 180, 6)])])])
        g2d(pod + ".g2d", 4, pod + ".p2d", [(0, 0, 12, 12)] * 2)
    weapons = {"plasma": "#00ffff", "main_rocket": "#ff4500", "main_homing": "#ff00ff"}
    for w, color in weapons.items():
        image(w + ".png", 12, 6, color)
        p2d(w + ".p2d", w + ".png")
        for suffix in ("", "_2"):
            g2d(w + suffix + ".g2d", 3, w + ".p2d", [(0, 0, 12, 6)], energy=3, collision=True, autoclip=True)
    image("explosion.png", 48, 48, "#ffa500", shape="ellipse")
    p2d("explosion.p2d", "explosion.png", end=2, frames=20)
    g2d("explosion.g2d", 4, "explosion.p2d", [(0, 0, 48, 48)])
    image("sphere.png", 32, 32, "#c0c0c0", shape="ellipse")
    p2d_frames("main_sphere.p2d", [(0, [("sphere.png", [])]), (2, [("sphere.png", [])])])
    g2d("main_sphere.g2d", 4, "main_sphere.p2d", [(0, 0, 32, 32)] * 2)
    script("main_sphere.txt", "# falls to where the character will land, waits, then goes\n"
           "set direction -90\nset speed 8\nwait 120\nset speed 0\nwait 60\nset animation 1\n")
    image("smart_bomb.png", 352, 192, "#ffffff80")
    p2d("smart_bomb.p2d", "smart_bomb.png", end=2, frames=20)
    g2d("smart_bomb.g2d", 4, "smart_bomb.p2d", [(0, 0, 352, 192)])
    letters = "PGALHROEDB$"
    colors = ["#ff4136", "#2ecc40", "#0074d9", "#b10dc9", "#ff851b", "#f012be", "#7fdbff", "#01ff70",
              "#85144b", "#ffdc00", "#3d9970"]
    for i, (letter, color) in enumerate(zip(letters, colors)):
        image(f"pickup_{i}.png", 16, 16, color, word=letter)
    p2d("pickups.p2d", *[f"pickup_{i}.png" for i in range(11)])
    g2d("pickups.g2d", 5, "pickups.p2d", [(0, 0, 16, 16)] * 11, score=100, collision=True)
    for name, anims in {"pickups_p.txt": [0], "pickups_secondary.txt": [1, 3, 4, 5],
                        "pickups_abilities.txt": [2, 8], "pickups_o.txt": [6], "pickups_energy.txt": [7],
                        "pickups_pow.txt": [10], "pickups_b.txt": [9]}.items():
        rows = "".join(f"set animation {a}\nwait 60\n" for a in anims)
        script(name, "# the pickup's kind, changing every second when there are several\n" + rows + "goto 0\n")
    p2d("star_pickup.p2d", "star_a0.png")
    p2d("star_gold_pickup.p2d", "star_gold_a0.png")
    g2d("star_pickup.g2d", 5, "star_pickup.p2d", [(0, 0, 16, 16)], score=1000, collision=True)
    g2d("star_gold_pickup.g2d", 5, "star_gold_pickup.p2d", [(0, 0, 16, 16)], score=5000, collision=True)
    image("hostage.png", 16, 32, "#f5deb3", word="?", text="black")
    p2d("hostage.p2d", "hostage.png")
    g2d("hostage.g2d", 5, "hostage.p2d", [(0, 0, 16, 32)], collision=True)
    image("raft.png", 96, 16, "#deb887")
    p2d("raft.p2d", "raft.png")
    g2d("raft.g2d", 0, "raft.p2d", [(0, 0, 96, 16)], energy=0, collision=True, elevator=True)
    bosses = {"submarine": "#2f4f4f", "rail_boss": "#696969", "boss1b": "#8b0000", "boss1c": "#4b0082",
              "boss1c_energy": "#9932cc", "boss5": "#006400", "boss6": "#00008b"}
    for b, color in bosses.items():
        image(b + ".png", 64, 64, color, word="BOSS")
        p2d(b + ".p2d", b + ".png")
        g2d(b + ".g2d", 0, b + ".p2d", [(0, 0, 64, 64)], energy=30, score=10000, collision=True)
    layers = 7
    tile_map("intro.map", 40, 6, layers, 5)
    scene("intro.s2d", "intro.map", "tiles.png", 352, 192, layers)
    tile_map("char_select.map", 11, 6, layers, 5)
    scene("char_select.s2d", "char_select.map", "tiles.png", 352, 192, layers)
    tile_map("stage.map", 40, 12, layers, 10)
    scene("score_rush.s2d", "stage.map", "tiles.png", 352, 192, layers)
    if version == 1:
        stages = {"tst1a.s2d": [("submarine.g2d", 1180, 288, 0)], "tst1b.s2d": [("rail_boss.g2d", 1180, 288, 0)],
                  "tst.s2d": [("boss1b.g2d", 1180, 288, 0)],
                  "tst1c.s2d": [("boss1c.g2d", 1180, 288, 0), ("boss1c_energy.g2d", 1100, 288, 0)]
                  + [("star_gold_pickup.g2d", 300 + 100 * i, 280, 0) for i in range(6)],
                  "bonus_stage.s2d": [("star_gold_pickup.g2d", 600, 280, 0)],
                  "bonus_stage_b.s2d": [("star_gold_pickup.g2d", 600, 280, 0)],
                  "bonus_stage_c.s2d": [("star_gold_pickup.g2d", 600, 280, 0)],
                  "ending_good.s2d": [("raft.g2d", 600, 328, 0)], "ending_bad.s2d": [("hostage.g2d", 600, 300, 666)]}
    else:
        stages = {"tst2.s2d": [("submarine.g2d", 1180, 288, 0)], "tst2b.s2d": [("rail_boss.g2d", 1180, 288, 0)],
                  "tst2c.s2d": [("boss1b.g2d", 1180, 288, 0)],
                  "tst2d.s2d": [("boss1c.g2d", 1180, 288, 0), ("boss1c_energy.g2d", 1100, 288, 0)]}
    for name, objects in stages.items():
        scene(name, "stage.map", "tiles.png", 352, 192, layers, objects)

    def window(name, title, *buttons):
        components = [text(title, f, 0, 40)]
        components += [button(label, f, 0, 70 + 14 * i, action, param, name, back=(action == "back"))
                       for i, (label, action, param) in enumerate(buttons)]
        return (name, 0, 0, 352, 192, components)
    title = [window("title_screen", "OSCAR" if version == 1 else "OSCAR 2",
                    ("Start", "game", "character_select"), ("Score Rush", "game", "score_rush_start"),
                    ("Hiscores", "window", "hiscore_list_new"), ("Score Rush Hiscores", "window", "hiscore_list_sr"),
                    ("Full Screen", "game", "full_screen"), ("Windowed", "game", "windowed_screen"),
                    ("Buy", "game", "buy_game"), ("Exit", "game", "exit_game")),
             window("controller", "Arrows walk, Z jumps, X fires, A pauses", ("Back", "back", "")),
             window("trial_game_2", "Trial version. Buy the full game?", ("Buy", "game", "buy_game"),
                    ("Exit", "game", "exit_game2"), ("Back", "back", "")),
             window("trial_game", "Trial version. Buy the full game?", ("Buy", "game", "buy_game"),
                    ("Menu", "game", "return_to_menu")),
             window("failed_to_buy", "The purchase did not go through", ("OK", "back", "")),
             window("failed_to_upload_hiscore", "The hiscore could not be uploaded", ("OK", "back", ""))]
    w2d("title.w2d", title)
    w2d("title_xbox.w2d", title)
    dialogs = [window("character_select", "Choose your pilot", ("Max", "game", "start_game_max"),
                      ("Matti", "game", "start_game_matti"), ("Isak", "game", "start_game_isak"),
                      ("Menu", "game", "return_to_menu")),
               window("game_over", "GAME OVER"),
               window("stage_get_ready_bonus", "Bonus stage! Get ready"),
               window("stage_complete_score_rush", "Score rush complete!",
                      ("Hiscores", "game", "return_to_menu_show_hiscore_sr"), ("Menu", "game", "return_to_menu")),
               window("ending_bad_hostage", "Too few gold stars: the hostage stays captive",
                      ("Hiscores", "game", "return_to_menu_show_hiscore_nc")),
               window("ending_good", "All gold stars! You sail home",
                      ("Hiscores", "game", "return_to_menu_show_hiscore_nc"))]
    dialogs += [window(f"stage_get_ready_1{s}", f"Stage {s.upper()} Get ready") for s in "abcd"]
    dialogs += [window(f"hostage_{i}", "Thank you for saving me!", ("OK", "window", "")) for i in range(4)]
    w2d("dialog_1.w2d", dialogs)
    w2d("pause.w2d", [window("pause_menu", "PAUSED", ("Continue", "window", ""), ("Menu", "game", "return_to_menu"))])
    w2d("stage_complete.w2d", [window("stage_complete", "STAGE COMPLETE")])


def menu_window(name, title, font_name, width, height, *buttons, top=40):
    """A window of a title and a column of buttons, one focus group named after the window."""
    components = [text(title, font_name, 0, top, width - 12)]
    components += [button(label, font_name, 0, top + 30 + 14 * i, action, param, name, back=(action == "back"))
                   for i, (label, action, param) in enumerate(buttons)]
    return (name, 0, 0, width, height, components)


def feathered():
    f = "font.png"
    font(f, 8, 8)
    font("font1616.png", 16, 16)
    for m in ["cyrf_maneuver_warfare_tts1", "cyrf_ancient_temple", "cyrf_entrance_for_chaos", "cyrf_cloudbase",
              "cyrf_the_disposal_point"]:
        silence(f"music/{m}.mp3")
    for snd in ["medal", "bonus_count", "pickup_weapon", "explosion_biggest", "main_fire_1", "enemy_fire_pattern"]:
        silence(f"sounds/{snd}.wav", 0.1)
    image("images/unsourced/white32x32.png", 32, 32, "white")
    image("maps/tiles.png", 64, 32, "#2f4f4f", box=(32, 0, 63, 31))
    for i, color in enumerate(["#ff4136", "#ff851b", "#f012be", "#ffdc00"]):
        image(f"enemybullet{i}.png", 8, 8, color, shape="ellipse")
        p2d(f"enemybullet{i}.p2d", f"enemybullet{i}.png")
        g2d(f"enemybullet{i}.g2d", 1, f"enemybullet{i}.p2d", [(0, 0, 6, 6)], collision=True, autoclip=True)
    image("expl.png", 32, 32, "#ffa500", shape="ellipse")
    p2d("expl.p2d", "expl.png", end=2, frames=20)
    g2d("expl1.g2d", 4, "expl.p2d", [(0, 0, 32, 32)])
    g2d("expl1b.g2d", 4, "expl.p2d", [(0, 0, 32, 32)])
    image("ship.png", 24, 16, "#39cccc")
    p2d("main.p2d", "ship.png")
    g2d("main.g2d", 2, "main.p2d", [(0, 0, 8, 8)], collision=True)
    image("shot.png", 12, 4, "#7fdbff")
    p2d("main_shot.p2d", "shot.png")
    g2d("main_shot.g2d", 3, "main_shot.p2d", [(0, 0, 12, 4)], collision=True, autoclip=True)
    image("medal.png", 12, 12, "#ffd700", shape="ellipse")
    p2d("medal.p2d", "medal.png")
    g2d("medal.g2d", 5, "medal.p2d", [(0, 0, 16, 16)], score=100, collision=True, autoclip=True)
    image("weapon_pickup.png", 16, 16, "#2ecc40", word="W")
    p2d("weapon_pickup.p2d", "weapon_pickup.png")
    g2d("weapon_pickup.g2d", 5, "weapon_pickup.p2d", [(0, 0, 16, 16)], score=1000, collision=True, autoclip=True)
    # one aimed volley, then a ring; then again
    binary("bulletscripts/boss_spread.b2s", 2, 0, 3, 0.0, 30.0, 2.0, 0.0, 0.0, 0.0, True, 60,
           1, 8, 0.0, 315.0, 1.5, 0.0, 0.0, 0.0, False, 90)
    script("boss.txt", "# comes in, then keeps pace with the screen\nset speed 0\nwait 120\nset direction 180\n"
                       "set speed 1\n")
    for i, color in enumerate(["#85144b", "#3d9970", "#001f3f", "#b10dc9"], start=1):
        image(f"boss_{i}.png", 64, 64, color, word="BOSS")
        # the pattern (a volley, then a ring) once every two seconds
        p2d_frames(f"boss_{i}.p2d", [(0, [(f"boss_{i}.png", [emitter("boss_spread", 6), emitter("medal", 4, speed=2),
                                                             emitter("expl1b", 4), emitter("weapon_pickup", 4)])])],
                   step=120)
        g2d(f"boss_{i}.g2d", 0, f"boss_{i}.p2d", [(0, 0, 64, 64)], script="boss.txt", energy=60, score=100000,
            collision=True)
    tile_map("stage.map", 60, 6, 4, 5)
    for i in range(4):
        scene(f"stage_{i}.s2d", "stage.map", "tiles.png", 352, 192, 4, [(f"boss_{i + 1}.g2d", 1700, 96, 0, "boss.txt")])
    w2d("diverse.w2d", [menu_window("title", "FEATHERED ORBS", f, 352, 192, ("Stage 1", "game", "start_game_1"),
                                    ("Stage 2", "game", "start_game_2"), ("Stage 3", "game", "start_game_3"),
                                    ("Stage 4", "game", "start_game_4"), ("${screen_size}", "game", "screen_size"),
                                    ("${rotate_controls}", "game", "rotate_controls"), ("Quit", "game", "quit"),
                                    top=20),
                        menu_window("pause_window", "PAUSED", f, 352, 192, ("Continue", "window", ""),
                                    ("Title", "game", "quit_game"))])


def twintigershark():
    f = "font.png"
    font(f, 6, 8)  # "Hi Score" at x 138 ends at 186, where the hiscore is anchored
    font("font_16h.png", 8, 16)
    font("font_small.png", 6, 8)
    font("font_special_xbox.png", 8, 8)
    font("font_special_ouya.png", 8, 8)
    for m in ["composer_firesharktribute1_1", "composer_tanksalot", "composer_shark3", "composer_level2",
              "composer_firesharktribute", "composer_fanfare", "composer_gameover", "composer_boss"]:
        silence(f"music/{m}.mp3")
    for snd in ["explosion_1", "explosion_1b", "explosion_2", "propeller", "player_dead", "enemy_fire",
                "enemy_fire_new", "pickup", "star", "star2", "main_fire", "bomb"]:
        silence(f"sounds/{snd}.wav", 0.1)
    image("tag_entry_marker.png", 16, 16, "#ffdc0080")
    image("images/unsourced/white32x32.png", 32, 32, "white")
    image("fade_brick.png", 16, 16, "#5a3e1b")
    image("fade_brick_2.png", 16, 16, "#7a5230")
    image("fade_brick_3.png", 16, 16, "#9c6b3e")
    image("game_over.png", 160, 48, "#85144b", word="GAME OVER")
    image("images/unsourced/rgcd_logo.png", 128, 64, "#6a0dad", word="LOGO")
    image("title.png", 192, 352, "#001f3f", word="TWIN TIGER SHARK")
    image("maps/tiles.png", 64, 32, "#3d9970", box=(32, 0, 63, 31))
    for star, color in (("star", "#ffd700"), ("star2", "#ff851b")):
        image(star + "_a0.png", 12, 12, color, shape="ellipse")
        animated_image(star + "_a0.png")
        p2d(star + ".p2d", star + "_a0.png")
        g2d(star + ".g2d", 5, star + ".p2d", [(0, 0, 16, 16)], score=100 if star == "star" else 500, collision=True,
            autoclip=True)
    image("expl.png", 32, 32, "#ff851b", shape="ellipse")
    p2d("expl.p2d", "expl.png", end=2, frames=20)
    for i in range(1, 5):
        g2d(f"expl{i}.g2d", 4, "expl.p2d", [(0, 0, 32, 32)])
    for i, color in enumerate(["#ff4136", "#f012be", "#ffdc00"], start=1):
        image(f"ebe{i}.png", 6, 6, color, shape="ellipse")
        p2d(f"ebe{i}.p2d", f"ebe{i}.png")
        g2d(f"ebe{i}.g2d", 1, f"ebe{i}.p2d", [(0, 0, 4, 4)], collision=True, autoclip=True)
    for name, speed in (("ebe1.txt", 2), ("ebe3.txt", 2), ("ebe1_easy.txt", 1.5), ("ebe2_easy.txt", 1.5),
                        ("ebe3_easy.txt", 1.5), ("ebe1_loop2.txt", 3), ("ebe2_loop2.txt", 3), ("ebe3_loop2.txt", 3)):
        script(name, f"# the bullet's speed for its difficulty\nset speed {speed}\n")
    pickups = [("H", "#2ecc40"), ("?", "#aaaaaa"), ("B", "#ff4136"), ("W", "#0074d9"), ("S", "#7fdbff"),
               ("P", "#b10dc9"), ("1UP", "#ffdc00")]
    for i, (word, color) in enumerate(pickups):
        image(f"pickup_{i}.png", 16, 16, color, word=word)
    p2d("pickup.p2d", *[f"pickup_{i}.png" for i in range(7)])
    g2d("pickup.g2d", 5, "pickup.p2d", [(0, 0, 16, 16)] * 7, collision=True, autoclip=True)
    script("pickup_no_weapon.txt", "# drifts down the screen\nset direction -90\nset speed 0.5\n")
    image("plane.png", 24, 24, "#39cccc")
    image("plane_left.png", 20, 24, "#39cccc")
    image("plane_right.png", 20, 24, "#39cccc")
    p2d("main_plane.p2d", "plane.png", "plane_left.png", "plane_right.png", "plane.png")
    g2d("main_plane.g2d", 2, "main_plane.p2d", [(0, 0, 6, 6)] * 4, collision=True)
    image("helper.png", 12, 12, "#7fdbff")
    p2d("main_helper_plane.p2d", "helper.png")
    g2d("main_helper_plane.g2d", 4, "main_helper_plane.p2d", [(0, 0, 12, 12)])
    for shot, w, color in (("straight", 4, "#ffffff"), ("spread", 6, "#7fdbff"), ("power", 10, "#f012be")):
        image(f"shot_{shot}.png", w, 10, color)
        p2d(f"main_shot_{shot}.p2d", f"shot_{shot}.png")
        g2d(f"main_shot_{shot}.g2d", 3, f"main_shot_{shot}.p2d", [(0, 0, w, 10)], collision=True, autoclip=True)
    image("bomb.png", 16, 16, "#111111", shape="ellipse")
    image("bomb_blast.png", 192, 192, "#ffffff80", shape="ellipse")
    image("crater.png", 32, 32, "#3b2a1a", shape="ellipse")
    p2d_frames("smart_bomb.p2d", [(2, [("bomb_blast.png", [])]), (0, [("bomb.png", [])]), (1, [("crater.png", [])])])
    g2d("smart_bomb.g2d", 4, "smart_bomb.p2d", [(0, 0, 192, 192), (0, 0, 16, 16), (0, 0, 32, 32)])
    script("smart_bomb.txt", "# the bomb's flight is driven by the player\nset speed 6\n")
    image("dust.png", 8, 8, "#dddddd80", shape="ellipse")
    p2d("fuel_scene_plane_dust.p2d", "dust.png", end=2)
    g2d("fuel_scene_plane_dust.g2d", 4, "fuel_scene_plane_dust.p2d", [(0, 0, 8, 8)])
    fire = [emitter("ebe1", 0, 0, 8, -90, 2)]
    enemies = {"ene_plane": 3, "ene_plane_2": 3, "ene_plane_3": 3, "ene_plane_4": 3, "pow_dropper": 2,
               "big_bomber": 30, "tank": 2, "tank_2_1": 4, "tank_4": 2, "tank_5": 4, "boat": 4, "boat_2": 4,
               "train_engine": 6, "train_wagon_1": 4, "train_wagon_2": 4, "turret_single": 3, "turret_double": 4,
               "large_boat_turret": 6, "big_turret": 8, "treasure": 1}
    for name, energy in enemies.items():
        image(name + ".png", 24, 24, "#556b2f" if "tank" in name else "#8b0000", word=name[0].upper())
        drop = [emitter("pickup", 4)] if name in ("pow_dropper", "treasure") else [emitter("star", 4)]
        anims = [(0, [(name + ".png", fire + drop)])] * (5 if name in ("tank", "tank_4") else 1)
        p2d_frames(name + ".p2d", anims)
        g2d(name + ".g2d", 0, name + ".p2d", [(0, 0, 22, 22)] * len(anims), energy=energy, score=100 * energy,
            collision=True, autoclip=True)
    p2d("uturret.p2d", "turret_single.png")
    script("ene_plane_1.txt", "# flies down the screen\nset direction -90\nset speed 1.5\n")
    bosses = ["tank_3", "boss_2_1", "boss_2_2", "boss_3", "boss_4", "boss_4_2", "boss_5", "boss_6"]
    for b in bosses:
        image(b + ".png", 64, 48, "#4b0082", word="BOSS")
        p2d_frames(b + ".p2d", [(0, [(b + ".png", [emitter("ebe3", 1, 0, 24, -90, 2, 40)])])])
        g2d(b + ".g2d", 0, b + ".p2d", [(0, 0, 64, 48)], energy=40, score=20000, collision=True)
    # 44 rows make the restart bands (a quarter of the map) 352 high, a view's height. A restart
    # after a death lands at a band's edge: at 352 for a plane lost between y 0 and 704, further back
    # (704, 1056) for one lost lower down. Its one scene update clears what lies within 4 of
    # that view, so the bosses stand at 340, just past the 352 restart's reach: every death before
    # or under them with the plane still below the map's top brings them back.
    # Stage 3 stops scrolling at 0, so its plane never passes the top and its boss stays at 40.
    tile_map("stage.map", 8, 44, 7, 43)
    stage_bosses = [["tank_3"], ["boss_2_1", "boss_2_2"], ["boss_3"], ["boss_4", "boss_4_2"], ["boss_5"], ["boss_6"]]
    # Each boss comes into view and then holds with the scroll (stage 3's boss stays).
    script("boss.txt", "# comes into view, then holds with the scroll\nset speed 0\nwait 300\nset direction 90\n"
                       "set speed 0.5\n")
    for i, bs in enumerate(stage_bosses):
        scene(f"stage_{i}_new.s2d", "stage.map", "tiles.png", 192, 352, 7,
              [(b + ".g2d", 96 + 64 * j - 32 * (len(bs) - 1), 40 if i == 2 else 340, 0, "" if i == 2 else "boss.txt")
               for j, b in enumerate(bs)])
        scene(f"cut_scene_{i}.s2d", "stage.map", "tiles.png", 192, 352, 7)
    scene("ending.s2d", "stage.map", "tiles.png", 192, 352, 7)
    os.makedirs(os.path.dirname(path("diverse/demo.txt")), exist_ok=True)
    with open(path("diverse/demo.txt"), "w") as out:
        out.write("30:4=true;\n60:2=true;\n120:2=false;\n121:3=true;\n240:3=false;\n300:0=true;\n"
                  "340:0=false;\n400:5=true;\n402:5=false;\n600:4=false;\n")

    def window(name, title, *buttons):
        return menu_window(name, title, f, 192, 352, *buttons, top=120)
    rotation = [("No Rotation", "game", "no_rotation_screen"), ("Rotate 90", "game", "90_rotation_screen"),
                ("Rotate 270", "game", "270_rotation_screen"), ("Controls 90", "game", "90_rotation_screen_controls"),
                ("Controls 270", "game", "270_rotation_screen_controls")]
    windows = [window("title", "${version}", ("Start", "game", "start"), ("Playback", "game", "start_playback"),
                      ("Options", "window", "options"), ("Hiscores", "window", "hiscores"),
                      ("Donate", "window", "donate"), ("Exit", "game", "exit")),
               window("options", "Options", ("Controls", "game", "control_config"),
                      ("Volume", "game", "volume_config"), ("Wallpaper", "window", "wallpaper"),
                      ("Difficulty", "window", "difficulty"), *rotation, ("Back", "back", "")),
               window("hiscores", "Hiscores", ("Easy", "window", "hiscores_easy"),
                      ("Normal", "window", "hiscores_hard"), ("Insane", "window", "hiscores_insane"),
                      ("Back", "back", "")),
               window("wallpaper", "${wallpaper}", ("On", "game", "wallpaper_on"), ("Off", "game", "wallpaper_off"),
                      ("Back", "back", "")),
               window("difficulty", "${difficulty}", ("Easy", "game", "easy"), ("Normal", "game", "normal"),
                      ("Insane", "game", "insane"), ("Back", "back", "")),
               window("pause", "PAUSED", ("Continue", "game", "continue"), ("Quit", "game", "quit")),
               window("donate", "Support the game", ("Donate 2.99", "game", "donate_299"), ("Back", "back", "")),
               window("donate_done", "Thank you for your support!", ("Back", "window", "title")),
               window("continue_looping", "Loop again?", ("Stop", "game", "stop_looping"),
                      ("Continue", "game", "continue_looping"))]
    for name in ("diverse_ouya.w2d", "diverse_pc.w2d", "diverse.w2d", "rsm.w2d", "diverse_mobile.w2d"):
        w2d(name, windows)


def beaststg():
    f = "font.png"
    font(f, 6, 8)  # texts wrap at 26 and 29 characters and at width / 6
    font("font_16h.png", 8, 16)
    font("font_special_xbox.png", 8, 8)
    font("font_special_ouya.png", 8, 8)
    for m in ["cyrf_decommissioned_reactor", "cyrf_return_to_the_earth", "cyrf_emperor's_attack", "cyrf_hornet",
              "cyrf_the_disposal_point", "cyrf_starcraft"]:
        silence(f"music/{m}.mp3")
    for snd in ["beast_pickup", "beast_mainshot", "bomb_final", "bonusx_final", "powerup_final", "beast_expl",
                "beast_expl_2", "beast_hit"]:
        silence(f"sounds/{snd}.wav", 0.1)
    image("images/unsourced/white32x32.png", 32, 32, "white")
    image("images/unsourced/ms_9p.png", 24, 24, "#001f3f")
    image("hud_bkg.png", 48, 24, "#111111")
    image("oval_shadow.png", 64, 32, "#00000080", shape="ellipse")
    image("title.png", 176, 64, "#85144b", word="BEAST STG")
    image("icon_select.png", 32, 32, "#ffdc0080")
    image("hud_mission_red.png", 16, 16, "#ff4136", shape="ellipse")
    image("hud_mission_green.png", 16, 16, "#2ecc40", shape="ellipse")
    image("hud_ship.png", 16, 16, "#0074d9")
    image("hud_bomb_blue.png", 12, 12, "#0074d9", shape="ellipse")
    image("hud_ship_red.png", 16, 16, "#ff4136")
    image("hud_bomb_red.png", 12, 12, "#ff4136", shape="ellipse")
    image("maps/tiles.png", 64, 32, "#6b8e23", box=(32, 0, 63, 31))
    beasts = ["beetle", "big_beetle", "hole", "popcorn_0", "popcorn_1", "shell", "sneaker", "medium_1", "medium_2",
              "medium_3", "boss_1", "boss_1_shoulder", "boss_2", "queen_birth_1", "queen_birth_shield", "cage",
              "snake", "wing", "psyg", "water_hazard"]
    colors = ["#8b4513", "#a0522d", "#2f4f4f", "#daa520", "#b8860b", "#708090", "#556b2f", "#800000", "#8b008b",
              "#483d8b", "#4b0082", "#6a5acd", "#191970", "#c71585", "#db7093", "#c0c0c0", "#228b22", "#4682b4",
              "#9932cc", "#1e90ff"]
    for b, color in zip(beasts, colors):
        size = 64 if b.startswith("boss") or b == "queen_birth_1" else 32
        image(b + ".png", size, size, color, word=b[0].upper())
        anims = 4 if b == "queen_birth_1" else 2 if b == "boss_2" else 1
        p2d(b + ".p2d", *[b + ".png"] * anims)
        g2d(b + ".g2d", 0, b + ".p2d", [(0, 0, size - 4, size - 4)] * anims, energy=40 if size == 64 else 3,
            score=5000 if size == 64 else 100, collision=True)
    image("icon_manet_plus.png", 24, 24, "#b8860b", word="P")
    for icon in ["beetle", "big_beetle", "hole", "popcorn_0", "shell", "sneaker", "medium_1", "medium_2",
                 "medium_3", "queen_birth_1", "queen_birth_2", "queen_birth_3", "queen_birth_4", "queen_birth_shield",
                 "cage", "snake", "wing", "psyg", "water_hazard"]:
        image(f"icon_{icon}.png", 24, 24, "#444444", word=icon[0].upper())
    for name, speed in (("beetle", 1), ("big_beetle", 0.5), ("shell", 0.5), ("sneaker", 1.5), ("medium_1_top", 0.7),
                        ("medium_2_side", 0.7), ("medium_3_top", 0.7), ("popcorn_1_top", 1), ("wing", 1.2),
                        ("psyg", 1), ("water_hazard", 0.5)):
        script(name + ".txt", f"# crawls down the screen\nset direction -90\nset speed {speed}\n")
    for name in ("power_pickup", "pearl_big_pickup", "power_pickup_full"):
        script(name + ".txt", "# drifts down, slowing\nset direction -90\nset speed 2\nwait 30\nset speed 0.5\n")
    script("debris.txt", "# flies out and fades\nsub alpha 0.03\ngoto 0\n")
    for name in ("medium_1", "medium_2", "sneaker", "medium_3", "big_beetle", "shell", "wing", "psyg",
                 "water_hazard"):
        binary(f"bulletscripts/{name}.b2s", 1, 0, 3, 0.0, 30.0, 2.0, 0.0, 0.0, 0.0, True, 90)
    image("ship_blue.png", 24, 24, "#0074d9")
    image("ship_red.png", 24, 24, "#ff4136")
    p2d("main.p2d", *["ship_blue.png"] * 4, *["ship_red.png"] * 4)
    g2d("main.g2d", 2, "main.p2d", [(0, 0, 6, 6)] * 8, collision=True)
    for color, c in (("blue", "#7fdbff"), ("red", "#ff851b")):
        image(f"shot_{color}.png", 4, 10, c)
        p2d(f"main_shot_{color}.p2d", f"shot_{color}.png")
        g2d(f"main_shot_{color}.g2d", 3, f"main_shot_{color}.p2d", [(0, 0, 4, 10)], collision=True, autoclip=True)
    image("wingmate.png", 12, 12, "#ffdc00")
    p2d("wingmate.p2d", "wingmate.png")
    g2d("wingmate.g2d", 4, "wingmate.p2d", [(0, 0, 12, 12)])
    image("bomb_blue.png", 192, 192, "#0074d980", shape="ellipse")
    image("bomb_red.png", 192, 192, "#ff413680", shape="ellipse")
    p2d("smart_bomb.p2d", "bomb_blue.png", "bomb_red.png", end=2, frames=30)
    g2d("smart_bomb.g2d", 4, "smart_bomb.p2d", [(0, 0, 192, 192)] * 2)
    image("enebul.png", 6, 6, "#ff4136", shape="ellipse")
    p2d("enebul_0.p2d", *["enebul.png"] * 5)
    g2d("enebul_0.g2d", 1, "enebul_0.p2d", [(0, 0, 4, 4)] * 5, collision=True, autoclip=True)
    image("debris.png", 6, 6, "#8b4513")
    p2d("debris.p2d", *["debris.png"] * 8)
    g2d("debris.g2d", 4, "debris.p2d", [(0, 0, 6, 6)] * 8, autoclip=True)
    image("expl_large.png", 48, 48, "#ff851b", shape="ellipse")
    p2d("expl_large.p2d", "expl_large.png", end=2, frames=20)
    g2d("expl_large.g2d", 4, "expl_large.p2d", [(0, 0, 48, 48)])
    for c in ("40x40", "64x64"):
        w = int(c.split("x")[0])
        image(f"crater_{c}.png", w, w, "#3b2a1a", shape="ellipse")
        p2d(f"crater_{c}.p2d", f"crater_{c}.png")
        g2d(f"crater_{c}.g2d", 4, f"crater_{c}.p2d", [(0, 0, w, w)], autoclip=True)
    for i, (word, color) in enumerate([("o", "#f5f5f5"), ("?", "#aaaaaa"), ("P", "#b10dc9"), ("O", "#ffffff"),
                                       ("X", "#ffdc00"), ("B", "#ff4136")]):
        image(f"pickup_{i}.png", 14, 14, color, word=word, text="black")
    p2d("pickups.p2d", *[f"pickup_{i}.png" for i in range(6)])
    g2d("pickups.g2d", 5, "pickups.p2d", [(0, 0, 14, 14)] * 6, collision=True, autoclip=True)
    for i in range(7):
        image(f"map_{i}.png", 160, 160, "#2e4a1e", word=f"STAGE {i + 1}")
    p2d("maps.p2d", *[f"map_{i}.png" for i in range(7)])
    g2d("maps.g2d", 4, "maps.p2d", [(0, 0, 160, 160)] * 7)
    image("warning.png", 128, 32, "#ff4136", word="WARNING")
    p2d("warning_sign.p2d", "warning.png", end=2, frames=120)
    g2d("warning_sign.g2d", 4, "warning_sign.p2d", [(0, 0, 128, 32)])
    tile_map("menu.map", 6, 22, 5, 21)
    scene("ship_select.s2d", "menu.map", "tiles.png", 192, 352, 5)
    tile_map("stage.map", 10, 40, 5, 39)
    for i in range(7):
        boss = "boss_1.g2d" if i % 2 == 0 else "boss_2.g2d"
        scene(f"stage_{i}.s2d", "stage.map", "tiles.png", 192, 352, 5,
              [("warning_sign.g2d", 160, 260, 0), (boss, 160, 160, 0)])

    def window(name, title, *buttons):
        return menu_window(name, title, f, 192, 352, *buttons, top=120)
    rotation = [("No Rotation", "game", "no_rotation_screen"), ("Rotate 90", "game", "90_rotation_screen"),
                ("Rotate 270", "game", "270_rotation_screen"), ("Controls 90", "game", "90_rotation_screen_controls"),
                ("Controls 270", "game", "270_rotation_screen_controls")]
    w2d("diverse.w2d", [window("title", "${version}", ("Start", "game", "start"), ("Beastiary", "game", "beastiary"),
                               ("Options", "window", "options"), ("Exit", "game", "exit")),
                        window("options", "Options", ("Controls", "game", "control_config"),
                               ("Volume", "game", "volume_config"), ("Wallpaper", "window", "wallpaper"), *rotation,
                               ("Back", "back", "")),
                        window("wallpaper", "${wallpaper}", ("On", "game", "wallpaper_on"),
                               ("Off", "game", "wallpaper_off"), ("Back", "back", "")),
                        window("pause", "PAUSED", ("Continue", "game", "continue"), ("Quit", "game", "quit"))])


def flowers():
    f = "font.png"
    font(f, 6, 8)  # the code places its texts for 6-pixel cells: Controls' values at x 220, "Press Start" at 143
    font("font_special_xbox.png", 8, 8)
    for m in ["greta_sting_kevin_macleod_gameover", "machinations_kevin_macleod_145", "failing_defense_kevin_macleod_146",
              "nerves_kevin_macleod_146", "prelude_and_action_kevin_macleod_138", "hero_theme_kevin_macleod_gainsound",
              "five_armies_kevin_macleod"]:
        silence(f"music/{m}.mp3")
    for snd in ["metallic_3", "strider", "main_dead", "main_jump", "player_land", "stage_start", "metallic_1",
                "main_fire_1", "main_flower_grow", "water_splash", "pickup_key", "explosion_1", "main_fire_hit", "ping"]:
        silence(f"sounds/{snd}.wav", 0.1)
    image("images/unsourced/white32x32.png", 32, 32, "white")
    image("images/unsourced/rgcd_logo.png", 128, 64, "#6a0dad", word="LOGO")
    image("shield_meter_bkg.png", 48, 8, "#222222")
    image("oxygen_meter.png", 48, 8, "#7fdbff")
    image("power_meter.png", 48, 8, "#2ecc40")
    image("shield_meter.png", 48, 8, "#ff4136")
    image("life_head.png", 12, 12, "#ffb6c1", shape="ellipse")
    # tiles: 1 stands, 2 stops (closed doors)
    image("maps/tiles.png", 48, 16, "#6b8e23", box=(16, 0, 31, 15))
    convert("maps/tiles.png", path("maps/tiles.png"), "-fill", "#8b4513", "-draw", "rectangle 32,0 47,15")
    # the florist stands on its position: the body is the upper half of the image
    image("florist.png", 16, 64, "#ff69b4", box=(0, 0, 15, 31))
    seed = [emitter("main_seed", 0, 8, -16, 150, 3)]
    p2d_frames("main.p2d", [(0, [("florist.png", seed if a in (2, 5) else [])]) for a in range(11)])
    g2d("main.g2d", 2, "main.p2d", [(0, -16, 12, 28)] * 11, gravity=True, energy=0, collision=True, collides_with=2)
    image("seed.png", 6, 6, "#a0522d", shape="ellipse")
    p2d("main_seed.p2d", *["seed.png"] * 3)
    g2d("main_seed.g2d", 3, "main_seed.p2d", [(0, 0, 6, 6)] * 3, gravity=True, collision=True, autoclip=True)
    plants = [(0, 0, 16, 16)] * 15
    plants[7] = (0, -24, 16, 64)
    plants[10] = (0, -8, 16, 32)
    for i in range(15):
        image(f"plant_{i}.png", 16, 64 if i == 7 else 32 if i == 10 else 16, "#228b22", word=chr(ord("A") + i))
    shot = [emitter("main_fire_straight", 2, 8, 0, 180, 4, 9)]
    p2d_frames("main_flowers.p2d", [(0, [(f"plant_{i}.png", shot if i == 1 else [])]) for i in range(15)])
    g2d("main_flowers.g2d", 3, "main_flowers.p2d", plants, elevator=True)
    image("fire.png", 8, 4, "#ff851b")
    for name in ("main_fire_straight", "strider_weapon", "fire_capsule", "fire_pillar", "enemy_fire_1",
                 "enemy_fire_2", "enemy_fire_3", "enemy_fire_4", "enemy_fire_5", "enemy_fire_nackros", "boss_seed"):
        p2d(name + ".p2d", *["fire.png"] * 11)
        g2d(name + ".g2d", 1 if "enemy" in name or "boss" in name else 3, name + ".p2d", [(0, 0, 8, 4)] * 11,
            collision=True, autoclip=True)
    for name, color in (("water_splash", "#7fdbff"), ("door", "#8b4513"), ("blad", "#9acd32"), ("explosion", "#ffa500")):
        image(name + ".png", 16, 16, color, shape="ellipse")
        p2d(name + ".p2d", name + ".png", end=2, frames=20)
        g2d(name + ".g2d", 4, name + ".p2d", [(0, 0, 16, 16)])
    for i in range(15):
        image(f"pickup_{i}.png", 12, 12, "#ffd700", word=chr(ord("A") + i), text="black")
    p2d("pickups.p2d", *[f"pickup_{i}.png" for i in range(15)])
    g2d("pickups.g2d", 5, "pickups.p2d", [(0, 0, 12, 12)] * 15, collision=True)
    enemies = ["boss_plant", "antagonist", "flower_hang", "flower_pond", "soldier", "key", "boss_1", "boss_2", "boss_3",
               "boss_4", "boss_5", "flower_nackros", "scientist"]
    for name in enemies:
        image(name + ".png", 24, 24, "#800080", word=name[0].upper())
        p2d(name + ".p2d", *[name + ".png"] * 11)
        g2d(name + ".g2d", 5 if name in ("key", "scientist") else 0, name + ".p2d", [(0, 0, 22, 22)] * 11,
            energy=3, score=500, collision=True)
    image("intro.png", 96, 64, "#2f4f4f", word="S.E.E.D")
    p2d("intro.p2d", *["intro.png"] * 5)
    g2d("intro.g2d", 4, "intro.p2d", [(0, 0, 96, 64)] * 5)
    for name in ("antagonist_dead_stage7", "shield_remove", "blad"):
        script(name + ".txt", "# fades away\nsub alpha 0.02\ngoto 0\n")
    os.makedirs(os.path.dirname(path("diverse/demo.txt")), exist_ok=True)
    with open(path("diverse/demo.txt"), "w") as out:
        out.write("20:3=true;\n200:3=false;\n210:4=true;\n220:4=false;\n260:8=true;\n262:8=false;\n"
                  "300:3=true;\n500:3=false;\n600:9=true;\n")
    tile_map("stage.map", 160, 12, 6, 11, tile=16, standing_layer=4)
    # stage 7 is left through its top: a stair of ledges, one tile up each (a jump rises about two
    # tiles) and each running on to the map's right end, leads up from the ground
    tile_map("stage7.map", 160, 24, 6, 20, tile=16, standing_layer=4,
             ledges=[(x, 20 - step) for step in range(1, 18) for x in range(8 + 3 * step, 160)])
    with open(path("maps/stage.map"), "r+b") as m:
        data = m.read()
        m.seek(0)
        m.write(data[:-12] + struct.pack(">iiii", 3, 0, 1, 4))
    with open(path("maps/stage7.map"), "r+b") as m:
        data = m.read()
        m.seek(0)
        m.write(data[:-12] + struct.pack(">iiii", 3, 0, 1, 4))
    scene("title.s2d", "stage.map", "tiles.png", 352, 192, 6)
    # each door (tile x, as the playing state closes them) gets its key (extra integer: the door's
    # index) on the ground some way before it
    doors = {0: [40], 1: [87, 45, 65], 2: [151, 84], 4: [36, 125, 152], 5: [154], 6: [86], 99: [33]}
    for stage in list(range(7)) + [99]:
        keys = [("key.g2d", x * 16 - 64, 152, index) for index, x in enumerate(doors.get(stage, []))]
        scene(f"stage_{stage}.s2d", "stage.map", "tiles.png", 352, 192, 6, keys)
        if stage == 0:
            scene("stage_0_strider.s2d", "stage.map", "tiles.png", 352, 192, 6, keys)
    scene("stage_7.s2d", "stage7.map", "tiles.png", 352, 192, 6)

    def window(name, title, *buttons):
        return menu_window(name, title, f, 352, 192, *buttons, top=30)
    windows = [window("title", "PRO S.E.E.D.", ("Start", "game", "start_game"),
                      ("Strider mode", "game", "start_game_strider"), ("Controls", "game", "controls"),
                      ("Upload hiscore", "game", "upload_hiscore"), ("Donate", "window", "donate"),
                      ("Exit", "game", "exit")),
               window("hiscore", "${hiscore}", ("OK", "window", "title")),
               window("donate", "Support the game", ("Donate 0.99", "game", "donate_99"),
                      ("Donate 1.99", "game", "donate_199"), ("Donate 2.99", "game", "donate_299"),
                      ("Back", "back", "")),
               window("donate_done", "Thank you for your support!", ("OK", "window", "title")),
               window("pause", "PAUSED", ("Continue", "window", ""), ("Exit game", "game", "exit_game")),
               window("scientist", "A scientist fell. Protect the others!", ("OK", "window", "")),
               window("obtain", "${obtain}", ("OK", "window", ""))]
    windows += [window(name, title, ("OK", "window", "")) for name, title in (
        ("antagonist_stage_6", "So you made it this far."), ("antagonist_stage_6_dead", "This is not the end!"),
        ("antagonist_stage_7", "The mother plant awaits."), ("antagonist_stage_7_dead", "No... my spores..."))]
    for name in ("diverse.w2d", "diverse_pc.w2d", "diverse_xbox.w2d"):
        w2d(name, windows)


def zombie():
    font("font_dialog.png", 8, 12)
    font("font_6x10.png", 6, 10)
    for m in ("title", "stage"):
        silence(f"music/{m}.mp3")
    for snd in ["vocal_brains", "vocal_feedme", "vocal_growl", "vocal_moan", "vocal_moan2", "vocal_feedme_hi", "pioh",
                "beoooow", "ping"]:
        silence(f"sounds/{snd}.wav", 0.1)
    # drawn centred on the screen behind the title's menu (from y 140): the whole screen, its word above
    convert("images/unsourced/twtd_title.png", "-size", "480x270", "xc:#4a0000", "-font", "DejaVu-Sans-Bold",
            "-pointsize", "34", "-fill", "white", "-gravity", "north", "-annotate", "+0+45", "THE WALKING TOWN")
    image("images/unsourced/white32x32.png", 32, 32, "white")
    image("shop_holder.png", 200, 32, "#333333")
    image("shop_done.png", 200, 32, "#225522")
    image("shop_desc.png", 220, 48, "#222244")
    image("shop_arrow.png", 12, 12, "#ffdc00")
    image("maps/tiles.png", 32, 16, "#555555", box=(16, 0, 31, 15))
    image("survivor.png", 16, 32, "#1f77b4")
    p2d("player_torso.p2d", "survivor.png")
    g2d("player_torso.g2d", 2, "player_torso.p2d", [(0, 0, 14, 30)], energy=10, collision=True)
    image("bullet.png", 4, 2, "#ffff00")
    p2d("player_bullet.p2d", "bullet.png")
    g2d("player_bullet.g2d", 3, "player_bullet.p2d", [(0, 0, 4, 2)], collision=True, autoclip=True)
    tile_map("street.map", 60, 17, 4, 16, tile=16)
    for stage in range(10):
        scene(f"stage_{stage}.s2d", "street.map", "tiles.png", 480, 270, 4)
    scene("enemy_test.s2d", "street.map", "tiles.png", 480, 270, 4)
    f = "font_dialog.png"

    def window(name, title, *buttons):
        return menu_window(name, title, f, 480, 270, *buttons, top=140)
    w2d("diverse.w2d", [window("title", "Continue: ${continue}", ("New game", "game", "new_game"),
                               ("Continue", "game", "continue"), ("Exit", "game", "exit")),
                        window("title_no_continue", "", ("New game", "game", "new_game"), ("Exit", "game", "exit")),
                        window("continue_game", "Continue from ${continue}?", ("Continue", "game", "continue"),
                               ("New game", "game", "new_game"), ("Exit", "game", "exit")),
                        window("pause", "PAUSED", ("Continue", "game", "continue"), ("Quit", "game", "quit"))])


def knightslash():
    font("font_large.png", 16, 24)
    font("font_small.png", 8, 12)
    for m in ["Piglet-1", "KnightSlashMenu", "KnightSlashIngame1", "KnightSlashIngame2", "KnightSlashIGameOver"]:
        silence(f"music/{m}.mp3")
    image("wpg_logo.png", 800, 480, "#202040")
    image("bkg_castle_half.png", 400, 240, "#6b5b4b")
    image("bkg_fade.png", 800, 480, "#00000040")
    image("bkg.png", 800, 480, "#7ec8e3")
    image("images/unsourced/white32x32.png", 32, 32, "white")
    image("popup_9p.png", 24, 24, "#3b2a1a")
    image("singlerowpopup_9p.png", 24, 24, "#1a2a3b")
    image("button_9p.png", 24, 24, "#5a3d1a")
    image("board_bkg.png", 800, 480, "#2e4d2e")
    image("board_tile_vignette.png", 64, 64, "#00000060")
    # a tile's path: a thin ring round the middle, which the pieces and stage icons stand in and
    # which stays open, and an arm from the ring to each side in its mask (1 right, 2 down, 4 left, 8 up)
    for mask in range(16):
        args = ["-size", "64x64", "xc:none", "-fill", "none", "-stroke", "#c8b78e", "-strokewidth", "2",
                "-draw", "rectangle 8,8 55,55", "-stroke", "none", "-fill", "#c8b78e"]
        for bit, box in ((1, "56,28 63,35"), (2, "28,56 35,63"), (4, "0,28 7,35"), (8, "28,0 35,7")):
            if mask & bit:
                args += ["-draw", "rectangle " + box]
        convert(f"images/board_tile_{mask}.png", *args)
    image("progress_bar.png", 96, 12, "#555555")
    image("progress_plupp.png", 12, 16, "#ffdc00")
    image("progress_knight.png", 24, 32, "#aaaaaa")
    image("title_logo.png", 400, 120, "#8b0000", word="KNIGHT SLASH")
    p2d("title.p2d", "title_logo.png")
    g2d("title.g2d", 4, "title.p2d", [(0, 0, 400, 120)])
    # the knight stands on his position: his body is the upper half of the image
    for name, color in (("knight", "#9aa5b1"), ("knight_air", "#7d8a96"), ("knight_gold", "#ffd700"),
                        ("knight_gold_air", "#d4af37")):
        image(f"{name}.png", 48, 96, color, box=(0, 0, 47, 47))
    p2d("main.p2d", "knight.png", "knight_air.png", "knight_gold.png", "knight_gold_air.png")
    g2d("main.g2d", 2, "main.p2d", [(0, -24, 40, 44)] * 4, gravity=True, gravity_animation=1, collision=True)
    image("sword.png", 64, 24, "#e0e0e0", shape="ellipse")
    image("sword_gold.png", 64, 24, "#ffd700", shape="ellipse")
    p2d("main_fire.p2d", "sword.png", "sword_gold.png")
    g2d("main_fire.g2d", 3, "main_fire.p2d", [(0, 0, 64, 24)] * 2, collision=True)
    # platform pieces: a 160 px block whose top is the position, stone, castle and wood tones
    tones = ["#8a8a8a", "#7a7a7a", "#9b7b5b", "#8b6b4b", "#a08060", "#6a8a5a", "#8b6b4b", "#707070",
             "#5a7a4a", "#b08050", "#606060", "#4a6a3a"]
    for i, tone in enumerate(tones):
        image(f"platform_{i}.png", 160, 80, tone, box=(0, 40, 159, 79))
    p2d("platforms.p2d", *[f"platform_{i}.png" for i in range(12)])
    g2d("platforms.g2d", 0, "platforms.p2d", [(0, 20, 160, 40)] * 12, elevator=True)
    # enemies by SlashGame.OBJECT_ value: frog, chest, spider, axe, spear, spike, brick 1 and 2, mist, spent mist,
    # dragon, dragon fire, bat, ladybug, flying ladybug
    enemies = ["#2ecc40", "#8b4513", "#111111", "#b0b0b0", "#c0c0c0", "#707070", "#a0522d", "#8b4726", "#ddddff",
               "#ddddff40", "#c0392b", "#ff851b", "#4b0082", "#ff4136", "#ff6f61"]
    for i, color in enumerate(enemies):
        image(f"enemy_{i}.png", 64, 64, color, shape="rect" if i in (1, 5, 6, 7) else "ellipse")
    p2d("enemies.p2d", *[f"enemy_{i}.png" for i in range(15)])
    g2d("enemies.g2d", 0, "enemies.p2d", [(0, 0, 56, 56)] * 15, collision=True, autoclip=True)
    image("returned_fire.png", 48, 32, "#ff851b", shape="ellipse")
    p2d("returned_fire.p2d", *["returned_fire.png"] * 12)
    g2d("returned_fire.g2d", 3, "returned_fire.p2d", [(0, 0, 48, 32)] * 12, collision=True, autoclip=True)
    # pickups: coin, heart, diamond, key, gem
    for i, color in enumerate(["#ffdc00", "#ff4136", "#7fdbff", "#ff851b", "#2ecc40"]):
        image(f"pickup_{i}.png", 24, 24, color, shape="ellipse" if i == 0 else "rect")
    p2d("pickups.p2d", *[f"pickup_{i}.png" for i in range(5)])
    g2d("pickups.g2d", 5, "pickups.p2d", [(0, 0, 24, 24)] * 5, collision=True, autoclip=True)
    # diverse: 1 ray, 2 star shard and 3 big explosion play once; 4 crown picture
    image("ray.png", 64, 64, "#fff3a080", shape="ellipse")
    image("star_shard.png", 12, 12, "#ffff66", shape="ellipse")
    image("explosion.png", 96, 96, "#ff851b", shape="ellipse")
    image("crown_picture.png", 320, 240, "#ffd700", word="KING")
    p2d_frames("diverse.p2d", [(0, [("ray.png", ())]), (2, [("ray.png", ())] * 3), (2, [("star_shard.png", ())] * 3),
                               (2, [("explosion.png", ())] * 3), (0, [("crown_picture.png", ())])])
    g2d("diverse.g2d", 4, "diverse.p2d", [(0, 0, 0, 0)] * 5, autoclip=True)
    # board pieces: cursor, dragon lair, key, spike, spider, door, gem, spear, axe, crumble, mist, dragon, crown
    for i, (color, word) in enumerate([("#1f77b4", "YOU"), ("#8b0000", "L"), ("#ff851b", "K"), ("#707070", "S"),
                                       ("#111111", "SP"), ("#8b4513", "D"), ("#2ecc40", "G"), ("#c0c0c0", "SR"),
                                       ("#b0b0b0", "A"), ("#a0522d", "C"), ("#6f6f9f", "M"), ("#c0392b", "DR"),
                                       ("#ffd700", "CR")]):
        image(f"board_piece_{i}.png", 40, 40, color, shape="ellipse", word=word)
    p2d("board_pieces.p2d", *[f"board_piece_{i}.png" for i in range(13)])
    g2d("board_pieces.g2d", 4, "board_pieces.p2d", [(0, 0, 40, 40)] * 13)
    script("coin.txt", "# arcs under the gravity SlashGame switches on, until collected or off screen\nend\n")
    script("expl_star.txt", "# fades while it flies\nwait 10\nset alpha 0.6\nwait 10\nset alpha 0.3\nend\n")
    script("platform_up.txt", "# rises, then sinks back\nset speed 1\nset direction 90\nwait 40\n"
                              "set direction -90\nwait 40\ngoto 1\n")
    script("platform_down.txt", "# sinks, then rises back\nset speed 1\nset direction -90\nwait 40\n"
                                "set direction 90\nwait 40\ngoto 1\n")


def kng():
    font("font.png", 8, 8)


def arcade():
    """The arcade menu's own images, straight under resources/arcade/."""
    image("./frame.png", 200, 120, "#ffffff60")
    colors = ["#0074d9", "#39cccc", "#3d9970", "#2ecc40", "#556b2f", "#f012be", "#85144b", "#ff851b", "#b10dc9",
              "#ff9ec4", "#8b0000"]
    for name, color in zip(["oscar", "oscar2", "kng", "feathered", "zombie", "flowers", "darkflowers",
                            "twintigershark", "beaststg", "pig", "knightslash"], colors):
        image(f"./{name}.png", 192, 112, color)


GAMES = {"arcade": arcade, "kng": kng, "knightslash": knightslash, "zombie": zombie, "flowers": flowers, "darkflowers": flowers, "beaststg": beaststg, "twintigershark": twintigershark, "feathered": feathered, "pig": pig, "oscar": lambda: oscar(1), "oscar2": lambda: oscar(2)}

if __name__ == "__main__":
    for game in sys.argv[1:] or GAMES:
        GAMES[game]()
