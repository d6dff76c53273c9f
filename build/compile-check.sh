#!/bin/bash
# Integration aid: runs the build through compile (aapt + javac) and prints the javac errors grouped by file.
#   bash build/compile-check.sh [extra mvn args]     (full log: target/compile-check.log)
cd "$(dirname "$0")/.."
mkdir -p target
mvn -B compile "$@" > target/compile-check.log 2>&1
rc=$?
python3 - target/compile-check.log <<'PY'
import re, sys, collections
lines = open(sys.argv[1], errors='replace').read().splitlines()
errs = collections.OrderedDict()
start = next((i for i, l in enumerate(lines) if 'COMPILATION ERROR' in l), None)
if start is None:
    bad = [l for l in lines if re.search(r'error:|ERROR\]|FAIL', l) and 'ResourceType' not in l]
    print('\n'.join(bad[:80]) if bad else 'compile OK')
    sys.exit()
cur = None
for l in lines[start + 1:]:
    if re.match(r'\[INFO\] \d+ errors?', l): break
    m = re.match(r'\[ERROR\] (/\S+\.java):\[(\d+),(\d+)\] (.*)', l)
    if m:
        cur = [m.group(2) + ': ' + m.group(4)]
        errs.setdefault(m.group(1), []).append(cur)
    elif cur is not None and l.startswith('  ') and not l.startswith('[INFO] ---'):
        cur.append(l.strip())
total = 0
for f, es in sorted(errs.items(), key=lambda kv: -len(kv[1])):
    print('== %s (%d)' % (re.sub(r'.*?/(src|stubs)/', r'\1/', f), len(es)))
    for e in es:
        print('  ' + ' | '.join(e))
    total += len(es)
print('TOTAL %d errors in %d files' % (total, len(errs)))
PY
exit $rc
