#!/usr/bin/env python3
"""Writes the placeholder lesson book src/main/assets/licao.pdf: 24 plain pages, each with a small
line "Página N", and link annotations whose URI is a Bible reference (book.chapter.verses) on
pages 1 and 2. Uncompressed, built by hand (python3 stdlib only)."""
import os

PAGES = 24
WIDTH, HEIGHT = 420, 595
# page number -> [(reference, (x0, y0, x1, y1) in PDF points, bottom-up)]
LINKS = {
    1: [("gn.1.1-3", (60, 480, 160, 500)), ("jo.3.16,18", (60, 440, 160, 460))],
    2: [("mt.1.1-2", (60, 480, 160, 500))],
}
OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets",
                   "licao.pdf")


def main():
    objects = []  # object bodies; object number = index + 1

    def add(body):
        objects.append(body)
        return len(objects)

    catalog = add(None)
    pages = add(None)
    font = add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
    kids = []
    for n in range(1, PAGES + 1):
        # \341 is "á" in WinAnsiEncoding; the reference text sits inside its link area.
        text = "BT /F1 8 Tf 30 570 Td (P\\341gina %d) Tj ET" % n
        for ref, (x0, y0, x1, y1) in LINKS.get(n, []):
            text += "\nBT /F1 10 Tf %d %d Td (%s) Tj ET" % (x0 + 4, y0 + 6, ref)
        content = add("<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text))
        annots = [add("<< /Type /Annot /Subtype /Link /Rect [%d %d %d %d] /Border [0 0 0] "
                      "/A << /S /URI /URI (%s) >> >>" % (x0, y0, x1, y1, ref))
                  for ref, (x0, y0, x1, y1) in LINKS.get(n, [])]
        extra = " /Annots [%s]" % " ".join("%d 0 R" % a for a in annots) if annots else ""
        kids.append(add("<< /Type /Page /Parent %d 0 R /MediaBox [0 0 %d %d] /Resources "
                        "<< /Font << /F1 %d 0 R >> >> /Contents %d 0 R%s >>"
                        % (pages, WIDTH, HEIGHT, font, content, extra)))
    objects[catalog - 1] = "<< /Type /Catalog /Pages %d 0 R >>" % pages
    objects[pages - 1] = "<< /Type /Pages /Kids [%s] /Count %d >>" % (
        " ".join("%d 0 R" % k for k in kids), len(kids))

    out = bytearray(b"%PDF-1.4\n")
    offsets = []
    for i, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += ("%d 0 obj\n%s\nendobj\n" % (i, body)).encode("ascii")
    xref = len(out)
    out += ("xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)).encode("ascii")
    for off in offsets:
        out += ("%010d 00000 n \n" % off).encode("ascii")
    out += ("trailer\n<< /Size %d /Root %d 0 R >>\nstartxref\n%d\n%%%%EOF\n"
            % (len(objects) + 1, catalog, xref)).encode("ascii")
    with open(OUT, "wb") as f:
        f.write(out)


if __name__ == "__main__":
    main()
